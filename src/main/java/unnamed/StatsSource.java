package unnamed;

public interface StatsSource {

    void reset();

    int size();
    
    int capacity();
    
}
