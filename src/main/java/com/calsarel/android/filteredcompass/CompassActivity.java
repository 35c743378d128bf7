package com.calsarel.android.filteredcompass;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Compass screen. It fuses the azimuth from the accelerometer and magnetometer, smoothed by a
 * one-dimensional Kalman filter, with the integrated gyroscope z rate. The result is drawn at most
 * once every 40 ms.
 */
public class CompassActivity extends Activity implements SensorEventListener, PreferencesDialog.ReadyListener {

	public static final String TAG = "FilteredCompass"; 
	
	public static final boolean LOG=false;
	
	private static final float NS2S = 1.0f/1000000000.0f;
	
	public static final float DEG2RAD = 0.017453292f;
	public static final float TO_DEG = (float) (180.0 / Math.PI);
	
	public static final float FLOAT_PI = (float)Math.PI;
	public static final float FLOAT_PI2 = (float)(Math.PI/2.0);
	public static final float FLOAT_2PI = (float)(2*Math.PI);
	
	public static final float DELTA_T = 0.08f;

	public static final int GYRO_SENSOR_DELAY = 1;
	public static final int FC_SENSOR_DELAY = 2;
	
	public static final int INDICATOR_TYPE_NEEDLE = 1;
	public static final int INDICATOR_TYPE_DISK = 2;
	
	/**
	 * Shared with CompassView, which writes the indicator type through it, so it must be assigned
	 * before the view is inflated.
	 */
	public static SharedPreferences settings;

	public static int indicatorType;
	
	/**
	 * A reading with any zero component is dropped until that sensor's counter exceeds this limit;
	 * after that every reading is accepted.
	 */
	public static final int MAX_BAD_COUNTER=30;
	
	// texto con el número de grados
	TextView degreesText;
	// texto secundario
	TextView secondaryText;
	
	/**
	 * Multiplies the raw gyroscope z rate. It is 1 except on the devices matched in onCreate.
	 */
	float gyroCorrectionFactor=1.0f;
	
	/**
	 * Multiplies the integrated gyro angle. It is set as a percentage from the preferences dialog.
	 */
	float gyroScale = 1.0f;
	
	private SensorManager sensorMgr;
	private Sensor mfSensor;
	private Sensor accSensor;
	private Sensor gyroSensor;
	
	private CompassView compassView;

	float[] mGravity = { 0.0f, 0.0f, 0.0f };
	boolean setGravity = false;
	float[] mGeomagnetic = { 0.0f, 0.0f, 0.0f };
	boolean setGeomagnetic = false;
	float[] mGyroscope = { 0.0f, 0.0f, 0.0f };
	boolean setGyroscope = false;

	private boolean firstEstimation;
	private boolean firstMagnetic;
	private long tsEvent=0;
	
	int badCounterAcc;
	int badCounterMF;
	
	boolean gyroSensorPresent;
	boolean gyroSensorEnabled;
	
	float azimut;
	float estimateAzimut;
	
	KFilter1D kfAzimut;
	
	KFilter1D gyroFilter;
	
	/**
	 * Weight of the Kalman estimate in the blend. At 1 the gyro term drops out entirely.
	 */
	float gyroWeight;
	
	float[] deltaGyro={0,0,0};
	
	float speedGyroZ=0;
	
	float sumGyro;
	
	int offsetRotationDeg;
	
	long lastTime;
	long tLastDraw=0;
	
	float[] rotMat = new float[9];
	float[] inclMat = new float[9];
	float[] orientation = new float[3];
	
	/**
	 * Initialization of the app when it is first launched.
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
        
		// Must run before initializeInterface. Inflating CompassView calls setIndicatorType, which
		// writes through settings.
		settings = getPreferences(MODE_PRIVATE);
		indicatorType = settings.getInt("indicatorType", INDICATOR_TYPE_NEEDLE);    
        
        initializeInterface();
        
        sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
        mfSensor = sensorMgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        accSensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gyroSensor = sensorMgr.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        
        gyroSensorPresent=(gyroSensor!=null);
        gyroSensorEnabled=gyroSensorPresent;

        // Corrección del giroscopio en dispositivos LG con SDK < 9
        if ((android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.GINGERBREAD)&&(android.os.Build.MANUFACTURER.equalsIgnoreCase("lge"))) {
        	// Scales the readings by DEG2RAD, treating them as degrees per second.
        	gyroCorrectionFactor = DEG2RAD;
        }
        
	}

    /**
     * Initialization of interface elements.
     */
    public void initializeInterface() {
    	
		// Obtencion del lado menor de la pantalla (puntos)
	    DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    int dispWidth = metrics.widthPixels;
	    int dispHeight = metrics.heightPixels;
	    int dispMin=Math.min(dispWidth, dispHeight);
	    // Must be set before setContentView, because CompassView chooses its drawable size in its
	    // constructor.
	    CompassView.dispMin = dispMin;

        setContentView(R.layout.compass_view);

        compassView = (CompassView)findViewById(R.id.compass_view_01);
        
        degreesText = (TextView)findViewById(R.id.textview_00); 
    }
	
    /**
     * Obtiene el desplazamiento en grados según la rotación del display
     */
    @SuppressWarnings("deprecation")
    public void getRotation() {
    	// obtain rotation index
        int rotation = getWindowManager().getDefaultDisplay().getOrientation();

        // set rotation offset degrees
    	offsetRotationDeg=0;
        // Display rotation index 0..3 maps to 0/90/180/270 degrees, which is added to the
        // displayed azimuth.
        switch (rotation) {
            case Surface.ROTATION_0:
                offsetRotationDeg = 0;
                break;
            case Surface.ROTATION_90:
                offsetRotationDeg = 90;
                break;
            case Surface.ROTATION_180:
                offsetRotationDeg = 180;
                break;
            case Surface.ROTATION_270:
                offsetRotationDeg = 270;
                break;
        }
    	
    }

    /**
     *  Called when activity becomes visible to the user. It is always called before the activity is displayed to the user.
     */
    @Override
    public void onResume() {
        super.onResume();
        
        getRotation();

		lastTime = System.currentTimeMillis(); 

		// Every resume restarts estimation. The first accepted orientation re-initialises the
		// Kalman filter and re-enables the gyroscope if it is chosen.
		badCounterAcc=0;
		badCounterMF=0;
		
        firstEstimation=true;
        firstMagnetic=true;
        gyroWeight=1.0f;
        
        setGravity=false;
        setGeomagnetic=false;
        setGyroscope=false;
        
        speedGyroZ=0;
        
        // A zero timestamp makes the first integration step zero.
        tsEvent = 0L;
        
        // Variable usada para dibujar a ~25 fps
        tLastDraw=0L;
        
    	// Hides the indicator until the first heading arrives.
    	compassView.setReady(false);
        
        // The gyroscope is not registered here. It is registered after the first estimation.
        sensorMgr.registerListener(this, mfSensor, SensorManager.SENSOR_DELAY_UI);
        sensorMgr.registerListener(this, accSensor, SensorManager.SENSOR_DELAY_UI);
        
    }
    
    /**
     * Called when the activity loses focus. Save data here because you are not guaranteed to be notified if the activity is destroyed after returning from this call.
     */
    @Override
    public void onPause() {
      super.onPause();
      // Unregisters every sensor, the gyroscope included.
      sensorMgr.unregisterListener(this);
    }
    
    /**
     * Called when the activity is no longer visible to the user. The system may destroy the activity if memory is needed.  
     */
    @Override
    public void onStop() {
      super.onStop();
    }

    public void disableSensorGyroscope() {
        sensorMgr.unregisterListener(this, gyroSensor);
        // With weight 1 the gyro term has no effect, and with setGyroscope false the last
        // speedGyroZ is no longer integrated, whatever weight the preferences dialog sets later.
        gyroWeight=1.0f;
        setGyroscope=false;
    }
    
    public void enableSensorGyroscope() {
		sumGyro=0;
        
        // The filter is built before the listener is registered, because gyro events feed it
        // immediately.
        gyroFilter = new KFilter1D();
        gyroFilter.setProcessCov(FLOAT_PI2*FLOAT_PI2);
        gyroFilter.setIniEstimation(0);
        gyroFilter.setIniEstimationCov(0);
        // The blend takes 5% from the Kalman estimate and 95% from the gyro prediction.
        gyroWeight=0.05f;

        // Integration waits for the first gyro reading.
        setGyroscope=false;
        
        sensorMgr.registerListener(this, gyroSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void initKFAzimut(float iniEstimation, float covAzimut) {
    	// KF para estimar el azimut
        kfAzimut = new KFilter1D();
        
        // las variaciones del angulo, hay que ponerle algo, pero.....
        float stdDevAzimut = 0.012566372f;
        // Process covariance is the square of the assumed per-step standard deviation, in rad².
        kfAzimut.setProcessCov(stdDevAzimut*stdDevAzimut);
        kfAzimut.setIniEstimation(iniEstimation);
        kfAzimut.setIniEstimationCov(covAzimut);
    }
    
    /**
     * Called when sensor's precision or accuracy changes.
     */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	
	/**
     * Called when sensor values have changed. If the accuracy of the data has changed only, then the system calls onAccuracyChanged().
     */
	@Override
	public void onSensorChanged(SensorEvent event) {
      // Serialises updates to the shared estimation state.
      synchronized (this) {
        boolean recalcOrientation=false;
        // This default gives k = 0 in any event that did not accept an accelerometer reading.
        float gravityModule=SensorManager.STANDARD_GRAVITY;

        // Accelerometer
        if (event.sensor.getType() ==  Sensor.TYPE_ACCELEROMETER) {
        	mGravity[0] = event.values[0];
        	mGravity[1] = event.values[1];
        	mGravity[2] = event.values[2];
        	if (((event.values[0]!=0.0f)&&(event.values[1]!=0.0f)&&(event.values[2]!=0.0f))||(badCounterAcc>MAX_BAD_COUNTER)) {
        		gravityModule = (float)Math.sqrt(mGravity[0]*mGravity[0] + mGravity[1]*mGravity[1] + mGravity[2]*mGravity[2]);
        		setGravity=true;
                recalcOrientation=true;
        	}
        	else {
        		badCounterAcc++;
        	}
        }

        // Magnetic Field Sensor
        if (event.sensor.getType() ==  Sensor.TYPE_MAGNETIC_FIELD) {
             // The first magnetometer event after each resume is discarded.
             if (firstMagnetic) {
                // se descarta la primera observación
                firstMagnetic=false;
            }
            else {
            	// Copiamos valores para el filtro
            	mGeomagnetic[0] = event.values[0];
            	mGeomagnetic[1] = event.values[1];
            	mGeomagnetic[2] = event.values[2];
            	if (((event.values[0]!=0.0f)&&(event.values[1]!=0.0f)&&(event.values[2]!=0.0f))||(badCounterMF>MAX_BAD_COUNTER)) {
            		setGeomagnetic=true;
                    recalcOrientation=true;
            	}
            	else {
            		badCounterMF++;
            	}
            }
        }

        // Gyroscope
        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
      	  // Se copian los valores del giroscopio.
        	mGyroscope[0] = event.values[0];
            mGyroscope[1] = event.values[1];
            mGyroscope[2] = event.values[2];
            setGyroscope=true;
            
            // The filtered z rate, in rad/s after correction, becomes speedGyroZ.
            gyroFilter.setObservation(mGyroscope[2]*gyroCorrectionFactor);
            gyroFilter.applyModelObsCov();
            gyroFilter.update();
            
            speedGyroZ=gyroFilter.getEstimation();

            gyroFilter.prepareNext();
        }
        
		// ***********************************************************************************************************
		// Cuando tenemos un vector gravitacional válido y vector geomagnético válido, podemos calcular el vector azimut
		// ***********************************************************************************************************
        if (setGravity&&setGeomagnetic) {
        	boolean calculedRotMat=true;
        	
        	// Orientation is recomputed only when a new reading was accepted. Other events keep
        	// calculedRotMat true and reuse the last orientation.
        	if (recalcOrientation)
        	 calculedRotMat = SensorManager.getRotationMatrix(rotMat, inclMat, mGravity, mGeomagnetic);
        	if (calculedRotMat){
        		// orientation vector: [yaw-azimut, pitch, roll]
        		if (recalcOrientation) {
        			SensorManager.getOrientation(rotMat, orientation);
        			
        			// La relación entre la precisión del acelerómetro y la desviación del azimut.
        			float k = Math.abs(gravityModule/SensorManager.STANDARD_GRAVITY-1.0f);
        			// The further the acceleration magnitude is from 1 g, the less the azimuth is
        			// trusted. For example, 1.2 g gives k = 0.2 and 3 + 3.4 = 6.4 degrees.
        			float stdDevAzimut = DEG2RAD*(3.0f+17.0f*k);
        			float covAzimut=stdDevAzimut*stdDevAzimut;
        			
        			if (firstEstimation) {
        				// The first observation seeds the filter directly instead of updating it.
        				initKFAzimut(orientation[0], covAzimut);

        				// Inicialización del estimador
        				estimateAzimut = orientation[0];
        				
        				azimut = estimateAzimut;

        				if (gyroSensorPresent&&gyroSensorEnabled) {
        					enableSensorGyroscope();
        				}
        				
        				firstEstimation = false;
        			}	
        			else {
        				// Actualiza el estimador del filtro de Kalman
        				kfAzimut.setObservation(ajustarOrientacionObs(orientation[0], estimateAzimut));
        				kfAzimut.setObservationCov(covAzimut);
        				kfAzimut.update();

        				estimateAzimut=kfAzimut.getEstimation();

        				kfAzimut.prepareNext();
        			}
        		}

        		// Integración
        		if (setGyroscope) {
        			if (!setGyroscope||(tsEvent==0)) {
        				deltaGyro[2] = 0;
        			}
        			else {
        				// Timestamps are in nanoseconds. For example, a 20 ms gap at 0.5 rad/s
        				// gives 0.02 s × 0.5 = 0.01 rad.
        				float dT = (event.timestamp-tsEvent)*NS2S;
        				deltaGyro[2] = speedGyroZ*dT;
        				
        				sumGyro += deltaGyro[2];
        			}
        		}
        		else {
        			deltaGyro[2] = 0;
        		}
        		// Updated for every event that gets here, so dT is the gap since the last
        		// processed event of any sensor.
        		tsEvent=event.timestamp;

        		// Gyro z is positive counterclockwise while the azimuth grows clockwise, hence the
        		// subtraction.
        		float azimutGyro=ajustarOrientacionObs(azimut-gyroScale*deltaGyro[2], azimut);
        	
        		// For example, with weight 0.05, a gyro prediction of 1.00 and an estimate of 1.20
        		// give 1.01.
        		azimut=azimutGyro*(1.0f-gyroWeight)+ajustarOrientacionObs(estimateAzimut,azimutGyro)*gyroWeight;
        		// Only one turn is corrected.
        		azimut=ajustarRad(azimut);
        	
        		estimateAzimut=azimut;
        		// Feeds the blended value back so the next Kalman update starts from it.
        		kfAzimut.setIniEstimation(estimateAzimut);

        		// se le aplica al ángulo leído una rotación en función de la orientación del display del dispositivo
        		float hProjDeg=azimut*TO_DEG+offsetRotationDeg;
        		// The displayed azimuth in whole degrees.
        		int azimutDevice = ajustarGrados(hProjDeg);
        		// Mirrors the azimuth for the dial rotation. For example, 90 becomes 270.
        		int azimutNorte = getHeading(azimutDevice);

        		// 20ms = 50fps ; 40ms=25fps
        		long tDraw=System.currentTimeMillis();
        		// Strictly more than 40 ms between draws gives at most 25 redraws per second.
        		if ((tDraw-tLastDraw)>40) {
        			compassView.setHeading(azimutNorte);
        			// Zero-padded to three digits, so 7 shows as "007".
        			degreesText.setText(String.format("%03d", azimutDevice)+"º");
        			tLastDraw=tDraw;
        		}
        	} //calculedRotMat
        }
		// ***********************************************************************************************************
      }
    }

	@Override
	public void onConfigurationChanged (Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getRotation();
	}

	
	/**
	 * Shifts the observation by 2π when it is more than π from the estimate. For example, an
	 * observation of -3.0 against 3.0 returns 3.28.
	 */
	public float ajustarOrientacionObs(float oriObserv, float oriEstim) {
		float oriAdj;
		
		if (oriObserv+FLOAT_PI<oriEstim) {
			oriAdj=oriObserv+FLOAT_2PI;
		}
		else if (oriObserv-FLOAT_PI>oriEstim) {
			oriAdj=oriObserv-FLOAT_2PI;
		}
		else
			oriAdj=oriObserv;
		
		return oriAdj;
	}

	/**
	 * Ponemos la orientación en un rango de [0,360].
	 * @param oriEstim es un entero.
	 * @return la orientación en un rango de [0,360].
	 */
	public int ajustarOrientacionEst(int oriEstim) {
		int oriInt;
		
	    boolean invertir=false;
	    
		// For example, -90 becomes 270 and 450 becomes 90. A negative multiple of 360 returns 360.
		if (oriEstim<0) {
			invertir=true;
			oriEstim=oriEstim*-1;
		}
		
		oriInt=oriEstim%360;
		
		if (invertir)
			oriInt=360-oriInt;
		
		return oriInt;
	}
	
	/**
	 * Ponemos la orientación en un rango de [0,360].
	 * @param fGrados
	 * @return la orientación en un rango de [0,360].
	 */
	public int ajustarGrados(float fGrados) {
		// Rounds first. For example, -12.4 becomes -12 and then 348, while 725.6 becomes 726 and
		// then 6.
		int iGrados=Math.round(fGrados);
		
	    boolean invertir=false;
	    
		if (iGrados<0) {
			invertir=true;
			iGrados=iGrados*(-1);
		}
		
		iGrados=iGrados%360;
		
		if (invertir)
			iGrados=360-iGrados;
		
		return iGrados;
	}

	public float ajustarRad(float rad) {
		// Only inputs within one turn of [-π, π) land in that range.
		if (rad<-FLOAT_PI) {
			rad=rad+FLOAT_2PI;
		}
		else if (rad>=FLOAT_PI)	{
			rad=rad-FLOAT_2PI;
		}
		
		return rad;
	}
	
	/**
	 * @param degrees
	 * @return the heading in degrees where north is 0, east is 90,... all positive [0, 360]
	 */
	public int getHeading(int degrees) {
		// 0 gives 0, 90 gives 270 and 360 gives 0.
		int bearing=(360-degrees)%360;
		return bearing;
	  }
	
	// ----- Menú ----- 
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    super.onCreateOptionsMenu(menu);
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.mn_preferences, menu);
	    
	    return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
        
		// Without a gyroscope the gyro menu stays disabled, so enableSensorGyroscope is not
		// reached from it.
		if (!gyroSensorPresent)
			menu.findItem(R.id.mn_gyroscope).setEnabled(false);
		
        MenuItem mnItType; 
        
        if(indicatorType==INDICATOR_TYPE_NEEDLE)
            mnItType = menu.findItem(R.id.id_mn_type_needle);            
        else
            mnItType = menu.findItem(R.id.id_mn_type_disk);
        mnItType.setChecked(true);
        
        if (gyroSensorEnabled)
        	mnItType = menu.findItem(R.id.id_mn_gyroscope_on);            
        else
        	mnItType = menu.findItem(R.id.id_mn_gyroscope_off);
        mnItType.setChecked(true);
        
        
        return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    super.onOptionsItemSelected(item);
	     
	    boolean b=true;
	    
        switch (item.getItemId()) {
            case R.id.id_mn_type_needle:
                indicatorType=INDICATOR_TYPE_NEEDLE;
                compassView.setIndicatorType(indicatorType);
                break;
            case R.id.id_mn_type_disk:
                indicatorType=INDICATOR_TYPE_DISK;
                compassView.setIndicatorType(indicatorType);
                break;
            case R.id.id_mn_gyroscope_on:
            	enableSensorGyroscope();
            	gyroSensorEnabled=true;
                break;
            case R.id.id_mn_gyroscope_off:
            	disableSensorGyroscope();
            	gyroSensorEnabled=false;
                break;
            case R.id.mn_settings:
            	new PreferencesDialog(this, null, this).show();
                break;
            default:
                b=false;
                break;
        }		
 
        return b;
	}
	
	@Override
	public void ready(String weightText, String scaleText) {
	    try {
		    // Valores en porcentaje
		    int weightPercent = Integer.parseInt(weightText);
		    int scalePercent = Integer.parseInt(scaleText);
		    gyroWeight=weightPercent*0.01f;
		    gyroScale=scalePercent*0.01f;
		}
		catch (NumberFormatException nfe) {
		    Toast.makeText(this, "ERROR", Toast.LENGTH_LONG).show();
		}
	}
		
} // Activity
