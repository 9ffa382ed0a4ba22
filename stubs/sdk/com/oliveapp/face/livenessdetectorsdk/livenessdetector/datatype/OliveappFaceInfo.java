// Stand-in for the oliveapp liveness SDK's OliveappFaceInfo: face landmark positions (null here: the stand-in locates no landmarks).
package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

import android.graphics.PointF;

public class OliveappFaceInfo {
    public PointF leftEye;
    public PointF rightEye;
    public PointF mouthCenter;
    public PointF chin;
}
