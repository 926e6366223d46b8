package d.f.a.a.v0;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for ExoPlayer 2.9's DefaultTrackSelector (not served here): it keeps its parameters,
 * which say which renderers the user turned off.
 */
public class c_2 extends d.f.a.a.v0.e_2 {
    private d_2 parameters = new d_2(0);

    /**
     * The factory is ignored; ExoPlayer's DefaultTrackSelector builds its track selections with
     * it.
     */
    public c_2(h_2.a_2 trackSelectionFactory) {
    }

    public void K(d_2 parameters) {
        this.parameters = parameters;
    }

    public d_2 w() {
        return parameters;
    }

    /** Stand-in for DefaultTrackSelector.Parameters: the renderers turned off, one bit each. */
    public static final class d_2 implements Parcelable {
        public static final Creator<d_2> CREATOR = new Creator<d_2>() {
            @Override
            public d_2 createFromParcel(Parcel in) {
                return new d_2(in.readInt());
            }

            @Override
            public d_2[] newArray(int size) {
                return new d_2[size];
            }
        };

        private final int disabledRenderers;

        d_2(int disabledRenderers) {
            this.disabledRenderers = disabledRenderers;
        }

        public boolean getRendererDisabled(int rendererIndex) {
            return (disabledRenderers & (1 << rendererIndex)) != 0;
        }

        /** These parameters with one renderer turned off or on. */
        public d_2 withRendererDisabled(int rendererIndex, boolean disabled) {
            return new d_2(disabled ? disabledRenderers | (1 << rendererIndex)
                    : disabledRenderers & ~(1 << rendererIndex));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(disabledRenderers);
        }
    }

    /** Stand-in for DefaultTrackSelector.ParametersBuilder: a builds the default parameters. */
    public static final class e_2 {
        public d_2 a() {
            return new d_2(0);
        }
    }
}
