/*
 * Acts as a Kotlin Function0 whose result depends on the type given to the constructor. Type 0
 * builds a fresh map of service names on every call. Any other type returns a new ToolbarHelper.
 * Callers receive a plain Object and must cast it to what their type yields.
 */
package app.ble;

import app.ui.dialogs.ToolbarHelper;

import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.HashMap;

import util.MapFactory;

// Case 0 supplies the names of the standard Bluetooth GATT services by UUID; any other case supplies a new ToolbarHelper.
public final class GattServiceSupplier implements kotlin.jvm.functions.Function0 {
	/**
	 * Fixed at construction and read by each invoke call to pick the branch.
	 */
	public final int type;
	public GattServiceSupplier(int type) {
		this.type = type;
	}
	@Override
	public final Object invoke() {
		switch (type) {
			case 0: {
				// Two entries come from MapFactory.hashMapOf and the rest from put. Keys are full
				// lowercase 128-bit UUID strings, so lookups must use the same case and form.
				HashMap services = MapFactory.hashMapOf("00001800-0000-1000-8000-00805f9b34fb", "Generic Access Service", "00001801-0000-1000-8000-00805f9b34fb", "Generic Attribute Service");
				services.put("0000180f-0000-1000-8000-00805f9b34fb", "Battery Service");
				services.put("0000180d-0000-1000-8000-00805f9b34fb", "Heart Rate Service");
				services.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information Service");
				services.put("00001809-0000-1000-8000-00805f9b34fb", " Health Thermometer Service");
				services.put("0000181a-0000-1000-8000-00805f9b34fb", "Environmental Sensing Service");
				services.put("00001816-0000-1000-8000-00805f9b34fb", " Cycling Speed and Cadence Service");
				services.put("00001812-0000-1000-8000-00805f9b34fb", "Human Interface Device Service");
				return services;
			}
		}
		int finalval = MatrixActivity.ZERO_CODE;
		// Reached for every type except 0, for example 1 or -1.
		return new ToolbarHelper();
	}
}
