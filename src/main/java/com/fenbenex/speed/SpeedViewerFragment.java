/*
 * Shows either the current or the maximum speed on a watch screen, fed by wearable data events.
 * The hosting activity must implement SpeedChangeNotifier. On attach, the fragment registers
 * itself with the activity as a data listener, and it unregisters in onDestroy. For each data
 * event it reads the "speed" or "max" string from the event's map, choosing the key by the boolean
 * argument set in newInstance. It also reads a "metric" flag. The text views are then updated on
 * the UI thread, but only after the stub layout has produced them.
 */
package com.fenbenex.speed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;

public class SpeedViewerFragment extends Fragment implements DataApi.DataListener {

    public static final String IS_CURRENT_SPEED = "current_speed";
    private static final String TAG = "SpeedViewerFragment";
    private SpeedChangeNotifier mSpeedChangeNotifier = null;
    private TextView mSpeedText, mUnitText;

    /**
     * The mode lives in the arguments bundle, so both the layout callback and onDataChanged read
     * it through getArguments, and it is kept when the fragment is re-created.
     */
    public static SpeedViewerFragment newInstance(boolean isCurrentSpeed) {
        SpeedViewerFragment fragment = new SpeedViewerFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_CURRENT_SPEED, isCurrentSpeed);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        Log.d( TAG, "onCreateView" );
        View parent = inflater.inflate( R.layout.speed_viewer, null );
        final WatchViewStub stub = parent.findViewById( R.id.watch_view_stub );
        // The views inside the stub exist only after this callback runs. Until then mSpeedText
        // stays null and any incoming data is dropped.
        stub.setOnLayoutInflatedListener( new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated ( WatchViewStub stub ) {
                Log.d( TAG, "onLayoutInflated" );
                mSpeedText = stub.findViewById( R.id.speed );
                mUnitText = stub.findViewById( R.id.unit );

                boolean isCurrentSpeed = getArguments().getBoolean( IS_CURRENT_SPEED );
                if ( isCurrentSpeed ) {
                    //Remove speed type ( current or max )
                    stub.findViewById( R.id.txtSpeedType ).setVisibility( View.GONE );
                }
            }
        } );

        return parent;
    }

    @Override
    public void onAttach( Activity activity ) {
        try {
            Log.d( TAG, "onAttach" );
            // If the activity does not implement the interface, the cast throws and the error is
            // only logged. mSpeedChangeNotifier then stays null, so the fragment is never
            // registered and onDestroy skips unregistering.
            mSpeedChangeNotifier = (SpeedChangeNotifier)activity;
            mSpeedChangeNotifier.registerListener( this );
        } catch ( ClassCastException e ) {
            Log.e( TAG, "Activity needs to implement SpeedChangeNotifier" );
        }

        super.onAttach( activity );
    }

    @Override
    public void onDestroy() {
        Log.d( TAG, "onDestroy" );
        if ( mSpeedChangeNotifier != null )
            mSpeedChangeNotifier.unregisterListener( this );
        super.onDestroy();
    }

    @Override
    public void onDataChanged( DataEventBuffer dataEvents ) {
        for ( DataEvent event : dataEvents ) {
            // Both branches only log. Every event, whatever its type, falls through to the map
            // read below.
            if ( event.isDataValid() && event.getType() == DataEvent.TYPE_DELETED ) {
                Log.d( TAG, "DataItem deleted: " + event.getDataItem().getUri() );
            } else if ( event.getType() == DataEvent.TYPE_CHANGED ) {
                Log.d( TAG, "DataItem changed: " + event.getDataItem().getUri() );
            }

            final DataMap dataMap = DataMapItem.fromDataItem( event.getDataItem() ).getDataMap();

            final boolean isCurrentSpeed = getArguments().getBoolean( IS_CURRENT_SPEED );
            String speedKey;
            if ( isCurrentSpeed ) {
                speedKey = "speed";
            } else {
                speedKey = "max";
            }
            // Current-speed mode reads the "speed" key and max mode reads the "max" key, both as
            // strings.
            final String speedValue = dataMap.getString( speedKey );
            final boolean isMetric = dataMap.getBoolean( "metric" );
            // Views may only be touched on the UI thread, so the update is posted there. The final
            // locals let the Runnable capture the values.
            getActivity().runOnUiThread( new Runnable() {
                public void run() {
                    if ( mSpeedText == null ) return;
                    //A zero max speed does not overwrite an already shown value
                    if ( TextUtils.isEmpty( mSpeedText.getText() ) || !"0".equals( speedValue ) || isCurrentSpeed ) {
                        mSpeedText.setText( speedValue );
                    }
                    // The unit is refreshed even when the speed text was kept.
                    mUnitText.setText( isMetric ? Constants.KMPH : Constants.MPH );

                }
            } );
        }
    }

    /**
     * The host activity must meet this contract; onAttach registers this fragment through it and
     * onDestroy unregisters it.
     */
    public interface SpeedChangeNotifier {
        void registerListener( DataApi.DataListener listener );

        void unregisterListener( DataApi.DataListener listener );
    }
}
