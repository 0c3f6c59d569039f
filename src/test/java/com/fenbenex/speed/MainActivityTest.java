/*
 * Robolectric tests that push synced data into MainActivity and check what the two viewers
 * display. send packs a speed, a max and a metric flag into a DataMap, wraps it in mocked
 * DataItem, DataEvent and DataEventBuffer objects, and hands the buffer to onDataChanged. text and
 * view then read widgets from a viewer picked by its child position in the container.
 */
package com.fenbenex.speed;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith( RobolectricTestRunner.class )
public class MainActivityTest {

    /**
     * JUnit makes a new test instance per test method, so each test starts with its own fully
     * set-up activity.
     */
    private MainActivity mActivity = Robolectric.buildActivity( MainActivity.class ).setup().get();

    private void send( String speed, String max, boolean metric ) {
        DataMap map = new DataMap();
        map.putString( "speed", speed );
        map.putString( "max", max );
        map.putBoolean( "metric", metric );
        DataItem item = mock( DataItem.class );
        // freeze returns the same mock, so a frozen copy still yields the map bytes.
        when( item.freeze() ).thenReturn( item );
        // The item carries the map in serialized form, as DataItem.getData returns it.
        when( item.getData() ).thenReturn( map.toByteArray() );
        DataEvent event = mock( DataEvent.class );
        when( event.getDataItem() ).thenReturn( item );
        DataEventBuffer buffer = mock( DataEventBuffer.class );
        // Each call builds a new iterator, so the buffer can be walked more than once.
        when( buffer.iterator() ).thenAnswer( i -> Arrays.asList( event ).iterator() );
        mActivity.onDataChanged( buffer );
        // Runs any work posted to the main looper, so the viewers' updates land before the
        // assertions run.
        ShadowLooper.idleMainLooper();
    }

    private Object text( int viewer, int id ) {
        return ( (TextView)view( viewer, id ) ).getText();
    }

    private View view( int viewer, int id ) {
        // The viewer index follows the order the fragments were added: 0 is the one built with
        // true, 1 the one built with false.
        return ( (ViewGroup)mActivity.findViewById( R.id.container ) ).getChildAt( viewer ).findViewById( id );
    }

    @Test
    public void showsCurrentAndMaxSpeedWithUnit() {
        send( "42", "80", true );
        assertEquals( "42", text( 0, R.id.speed ) );
        assertEquals( "80", text( 1, R.id.speed ) );
        assertEquals( Constants.KMPH, text( 0, R.id.unit ) );
        assertEquals( View.GONE, view( 0, R.id.txtSpeedType ).getVisibility() );
        assertEquals( View.VISIBLE, view( 1, R.id.txtSpeedType ).getVisibility() );
    }

    @Test
    public void zeroMaxKeepsShownMaxAndNotMetricShowsMph() {
        send( "42", "80", true );
        send( "50", "90", false );
        // A max of "0" leaves viewer 1 showing 90 from the previous send, while viewer 0 drops to
        // 0.
        send( "0", "0", false );
        assertEquals( "0", text( 0, R.id.speed ) );
        assertEquals( "90", text( 1, R.id.speed ) );
        assertEquals( Constants.MPH, text( 1, R.id.unit ) );
        // A null max is sent with no assertion, so the test checks only that it does not throw.
        send( "0", null, false );
    }

    @Test
    public void dataBeforeLayoutIsSkipped() {
        // The activity is created and started but never resumed or made visible. This test passes
        // as long as send does not throw.
        mActivity = Robolectric.buildActivity( MainActivity.class ).create().start().get();
        send( "42", "80", true );
    }
}
