// Stand-in for the oliveapp liveness SDK's LivenessDetectionFrames: the verification package sent for comparison.
package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

public class LivenessDetectionFrames {
    /** The captured image bytes (here: the stand-in camera image file). */
    public byte[] verificationData;

    public LivenessDetectionFrames(byte[] verificationData) {
        this.verificationData = verificationData;
    }
}
