/*
 * Stand-in for the Google Maps renderer (the map module of Google Play services), which can't run
 * here: a SupportMapFragment of the maps library whose map is a plain list of what the app places
 * on it. getMapAsync hands the app the library's own GoogleMap over a delegate that keeps the
 * markers and circles added to it; the fragment's view lists them, one line each, with their
 * positions. The library's CameraUpdateFactory and BitmapDescriptorFactory get delegates that
 * carry their arguments, so that camera updates and marker icons can be built; the camera itself
 * is not drawn.
 */
package mapstandin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.internal.maps.zzl;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapFragmentStandIn extends SupportMapFragment {
    /** A marker or circle: its line of the view, position and radius. */
    private static final class Shape {
        final String line;
        final LatLng position;
        final double radius;

        Shape(String line, LatLng position, double radius) {
            this.line = line;
            this.position = position;
            this.radius = radius;
        }
    }

    /** What the app has placed on the map, in order. */
    private final List<Shape> shapes = new ArrayList<>();
    private GoogleMap map;
    private TextView listView;
    private boolean myLocationEnabled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new TextView(inflater.getContext());
        showShapes();
        return listView;
    }

    @Override
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            map = new GoogleMap(delegate(IGoogleMapDelegate.class, null));
        }
        // As the renderer does, the map is handed over once it is ready, on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /**
     * The map module's camera updates and marker icons, as Play services sets them up at the app's
     * start (MapsStandInProvider): the Compose maps (app/map/MapView) build them before any map.
     */
    static void install() {
        MapFragmentStandIn factories = new MapFragmentStandIn();
        CameraUpdateFactory.zza(factories.delegate(ICameraUpdateFactoryDelegate.class, null));
        BitmapDescriptorFactory.zza(factories.delegate(zzi.class, null));
    }

    private void showShapes() {
        if (listView != null) {
            StringBuilder text = new StringBuilder();
            for (Shape shape : shapes) {
                text.append(text.length() == 0 ? "" : "\n").append(shape.line);
            }
            listView.setText(text);
        }
    }

    private static String at(LatLng position) {
        return String.format(Locale.US, "%.4f, %.4f", position.latitude, position.longitude);
    }

    /**
     * A delegate of the library's [type]; [shape] is the marker or circle that it stands for.
     * Calls are told apart by name where the library's names are plain, else by their signature.
     */
    @SuppressWarnings("unchecked")
    private <T> T delegate(Class<T> type, Shape shape) {
        Object[] self = new Object[1];
        self[0] = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            String name = method.getName();
            Class<?> returns = method.getReturnType();
            Object first = args == null || args.length == 0 ? null : args[0];
            if (first instanceof MarkerOptions) {
                LatLng position = ((MarkerOptions) first).getPosition();
                Shape marker = new Shape("Marker at " + at(position), position, 0);
                shapes.add(marker);
                showShapes();
                return delegate(zzah.class, marker);
            }
            if (first instanceof CircleOptions) {
                CircleOptions circle = (CircleOptions) first;
                Shape area = new Shape(String.format(Locale.US, "Area of %.0f m around %s", circle.getRadius(), at(circle.getCenter())),
                        circle.getCenter(), circle.getRadius());
                shapes.add(area);
                showShapes();
                return delegate(zzl.class, area);
            }
            if (name.equals("setMyLocationEnabled")) {
                myLocationEnabled = (Boolean) first;
                return null;
            }
            if (name.equals("isMyLocationEnabled")) {
                return myLocationEnabled;
            }
            if (name.equals("clear")) {
                shapes.clear();
                showShapes();
                return null;
            }
            if (name.equals("getUiSettings")) {
                return delegate(IUiSettingsDelegate.class, null);
            }
            // Marker.remove (zzah.zzo) and Circle.remove (zzl.zzn).
            if (shape != null && returns == void.class && (type == zzah.class ? name.equals("zzo") : name.equals("zzn"))) {
                shapes.remove(shape);
                showShapes();
                return null;
            }
            // A marker's or circle's position, radius, id, hashCode and equals.
            if (shape != null && returns == LatLng.class) {
                return shape.position;
            }
            if (shape != null && returns == double.class) {
                return shape.radius;
            }
            if (returns == IObjectWrapper.class) {
                return ObjectWrapper.wrap(first);
            }
            if (returns == int.class && first == null) {
                return System.identityHashCode(self[0]);
            }
            if (returns == boolean.class && args != null && args.length == 1) {
                return first == self[0];
            }
            if (returns == String.class && shape != null) {
                return shape.line;
            }
            if (returns == boolean.class) return false;
            if (returns == int.class) return 0;
            if (returns == float.class) return 0f;
            if (returns == double.class) return 0d;
            if (returns == long.class) return 0L;
            return null;
        });
        return (T) self[0];
    }
}
