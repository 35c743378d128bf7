/*
 * Keeps the three float values and the timestamp of one reading, each set once by the constructor.
 */
package com.calsarel.android.filteredcompass;

// --- Evento ------------------------------------------------------------------------------------
public class EventValue {
	
	public float v0;
	public float v1;
	public float v2;

	public long timestamp;
		
	public EventValue(float v0, float v1, float v2, long timestamp) {
		this.v0 = v0;
		this.v1 = v1;
		this.v2 = v2;
		
		this.timestamp = timestamp;
	}
	
}
