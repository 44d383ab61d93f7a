package unnamed;

public interface LinkSpanCallback {

    void onLinkTapped();

    int getLinkStart();
    
    int getLinkEnd();
    
}
