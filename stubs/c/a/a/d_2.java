package c.a.a;

/** Stand-in for the YouTube extractor's found stream; the stand-in extractor finds none. */
public class d_2 {

    private final String url;

    d_2(String url) {
        this.url = url;
    }

    public String a() {
        return url;
    }
}
