/*
 * Shows two speed viewer fragments, created with true and false, and feeds them the data synced
 * from the paired device. The fragments are added to one container only on a fresh start. The
 * Wearable client connects in onStart and disconnects in onStop, and this activity subscribes to
 * data changes only once the client reports it is connected. Each change is then passed on to
 * whatever listeners the fragments have registered through registerListener and
 * unregisterListener.
 */
package com.fenbenex.speed;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;

/**
 * Hosts both speed viewers and hands them the phone's synced data.
 */
public class MainActivity extends Activity implements WearEventListener, GoogleApiClient.ConnectionCallbacks,
        DataApi.DataListener, SpeedViewerFragment.SpeedChangeNotifier {

    /**
     * Listeners get events in the order they registered. The list allows duplicates, and remove
     * drops only the first match.
     */
    private final ArrayList<DataApi.DataListener> mListeners = new ArrayList<>();
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_main );
        // After recreation the fragment manager restores the existing viewers itself, so adding
        // them again would stack extra copies in the container.
        if ( savedInstanceState == null ) {
            getFragmentManager().beginTransaction()
                    .add( R.id.container, SpeedViewerFragment.newInstance( true ) )
                    .add( R.id.container, SpeedViewerFragment.newInstance( false ) )
                    .commit();
        }
        mGoogleApiClient = new GoogleApiClient.Builder( this ).addApi( Wearable.API ).addConnectionCallbacks( this ).build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onConnected( Bundle bundle ) {
        // Subscribing waits for onConnected, so changes that arrive before the client connects
        // reach no viewer.
        Wearable.DataApi.addListener( mGoogleApiClient, this );
    }

    @Override
    public void onConnectionSuspended( int cause ) {
    }

    @Override
    public void onDataChanged( DataEventBuffer dataEvents ) {
        // Every listener receives the same buffer object, one after another on the calling thread.
        for ( DataApi.DataListener listener : mListeners )
            listener.onDataChanged( dataEvents );
    }

    @Override
    public void registerListener( DataApi.DataListener listener ) {
        mListeners.add( listener );
    }

    @Override
    public void unregisterListener( DataApi.DataListener listener ) {
        mListeners.remove( listener );
    }
}
