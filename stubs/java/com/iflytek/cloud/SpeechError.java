// Stand-in for the speech SDK's SpeechError: a failed recognition (the typed stand-in never fails).
package com.iflytek.cloud;

public class SpeechError {
}
