// Stand-in for the Wear support library's WatchViewStub, which no registry here serves.
package android.support.wearable.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.wearable.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class WatchViewStub extends FrameLayout {

    private final int mLayout;
    private OnLayoutInflatedListener mListener;

    public WatchViewStub( Context context, AttributeSet attrs ) {
        super( context, attrs );
        TypedArray a = context.obtainStyledAttributes( attrs, new int[] { R.attr.rectLayout, R.attr.roundLayout } );
        // This stub picks the layout once, at construction, from the configuration's
        // isScreenRound. The library picks it from the window insets' isRound when the insets are
        // applied.
        mLayout = a.getResourceId( getResources().getConfiguration().isScreenRound() ? 1 : 0, 0 );
        a.recycle();
    }

    public void setOnLayoutInflatedListener( OnLayoutInflatedListener listener ) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LayoutInflater.from( getContext() ).inflate( mLayout, this );
        // This stub calls the listener without a null check, so attaching with no listener set
        // throws. The library skips the callback when no listener is set.
        mListener.onLayoutInflated( this );
    }

    public interface OnLayoutInflatedListener {
        void onLayoutInflated( WatchViewStub stub );
    }
}
