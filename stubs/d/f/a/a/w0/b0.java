package d.f.a.a.w0;

/** Stand-in for ExoPlayer 2.9's HttpDataSource (not served here): a data source over HTTP. */
public interface b0 extends m {
    /** Stand-in for HttpDataSource.Factory. */
    interface b_2 extends m.a_2 {
        @Override
        b0 createDataSource();
    }
}
