/*
 * A one-dimensional Kalman filter over floats. Setters load the process covariance, the initial
 * estimate and its covariance, and each new observation. update computes the gain, then the
 * estimate, then the covariance, in that order. prepareNext then copies those results into the
 * previous-step fields before the next observation is set.
 */
package com.calsarel.android.filteredcompass;

public class KFilter1D {

	private float Qk, Xk, Zk, Pk, Rk, Kk;

	private float Xk1, Zk1, Pk1;

	public void setProcessCov(float Qk){
		this.Qk = Qk;
	}
	
	public void setIniEstimation(float Xk1){
		this.Xk1 = Xk1;
		this.Zk1 = Xk1;
	}
	
	public void setIniEstimationCov(float Pk1){
		this.Pk1 = Pk1;
	}
	
	public void setObservation(float Zk){
		this.Zk = Zk;
	}
	
	public void setObservationCov(float Rk){
		this.Rk = Rk;
	}
	
	public void applyModelObsCov(){
		// The observation variance is taken as the squared jump from the previous observation. For
		// example, Zk1 2 and Zk 5 give Rk 9, so a large jump lowers the gain computed next.
		this.Rk = (this.Zk-this.Zk1)*(this.Zk-this.Zk1);
	}
	
	public float getEstimation(){
		return this.Xk;
	}
	
	public void update(){
		this.calculateKalmanGain();
		this.updateEstimation();
		this.updateEstimationCov();
	}
	
	public void calculateKalmanGain(){
		// With Pk1 1, Qk 0 and Rk 1 the gain is 0.5, so updateEstimation moves the estimate
		// halfway toward the observation.
		this.Kk = (this.Pk1+this.Qk)/((this.Pk1+this.Qk)+this.Rk);
	}
	
	public void updateEstimation(){
		this.Xk = this.Xk1 + this.Kk*(this.Zk-this.Xk1);
	}
	
	public void updateEstimationCov(){
		this.Pk = (1-this.Kk)*(this.Pk1+this.Qk);
	}
	
	public void prepareNext(){
		this.Pk1 = Pk;
		this.Xk1 = Xk;
		this.Zk1 = Zk;
	}
	
	
}
