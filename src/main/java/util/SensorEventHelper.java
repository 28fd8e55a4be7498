/*
 * Orientation sensor readings turn whatever marker was last given to setCurrentMarker.
 * registerSensorListener starts the updates and unRegisterSensorListener stops them. The marker
 * can be set or replaced at any time, and readings that arrive while no marker is set are dropped.
 */
package util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.amap.api.maps.model.Marker;

/**
 * 方向传感器: 手机转动时, 把当前的定位 marker 转到所朝的方向.
 */
public class SensorEventHelper implements SensorEventListener {
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private Marker mMarker;

    public SensorEventHelper(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Null on devices without this sensor type; registerSensorListener checks for that before
        // registering.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void registerSensorListener() {
        // 没有方向传感器的设备什么也不做
        if (mSensor != null) {
            // SENSOR_DELAY_UI is a delivery rate suited to updating views.
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unRegisterSensorListener() {
        mSensorManager.unregisterListener(this, mSensor);
    }

    public void setCurrentMarker(Marker marker) {
        mMarker = marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0]: 方位角, 0 为北, 顺时针; marker 的角度是逆时针
        if (mMarker != null) {
            // Example: a heading of 90 (east) gives a rotate angle of 270.
            mMarker.setRotateAngle(360 - event.values[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
