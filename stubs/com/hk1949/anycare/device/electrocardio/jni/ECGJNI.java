/*
 * Plain stand-in for the ECG analysis library (native algorithm, com.hk1949.anycare): it finds the
 * R peaks of lead II in 16-bit samples (two channels interleaved, lead II second, high byte
 * first) and gives the heart rate, the RR intervals and textbook estimates of the other
 * intervals; it makes no diagnosis beyond rate and rhythm.
 */
package com.hk1949.anycare.device.electrocardio.jni;

/** The first version of the analysis, kept under its own name; it analyses as EcgJniNew does. */
public class ECGJNI extends EcgJniNew {
}
