package unnamed;

import java.io.InputStream;
import java.net.URL;

public class bl implements mk<URL, InputStream> {

    public final mk<fk, InputStream> a;

    public bl(mk<fk, InputStream> delegate) {
        this.a = delegate;
    }

    @Override
    public mk.a<InputStream> a(URL model, int width, int height, ch options) {
        // Wraps the URL in fk and forwards width, height and options unchanged to the fk loader.
        return a.a(new fk(model), width, height, options);
    }

    @Override
    public boolean a(URL model) {
        // Accepts every URL.
        return true;
    }

    /**
     * Builds bl around the fk to InputStream loader that multiFactory provides.
     */
    public static class a implements nk<URL, InputStream> {

        @Override
        public mk<URL, InputStream> a(qk multiFactory) {
            return new bl(multiFactory.a(fk.class, InputStream.class));
        }
    }
}
