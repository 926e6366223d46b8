package d.f.a.a.t0;

import java.util.List;

/** Stand-in for ExoPlayer 2.9's ConcatenatingMediaSource (not served here): its children's items, one after another. */
public final class u extends c0 {
    private final c0[] children;

    public u(c0... children) {
        super(null, null, false);
        this.children = children.clone();
    }

    @Override
    public void addItems(List<c0> items) {
        for (c0 child : children) {
            child.addItems(items);
        }
    }
}
