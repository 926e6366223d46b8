package c.a.a;

/** Stand-in for the YouTube extractor's video details, which the app does not read. */
public class b_2 {
}
