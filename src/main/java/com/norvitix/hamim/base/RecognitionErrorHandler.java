/*
 * Speech recognition listener whose callbacks do nothing except onError, which explains audio,
 * server, client and network failures in a dialog. It leaves onResults unimplemented, so a
 * subclass supplies the result handling and inherits the error dialogs; the context passed in
 * hosts those dialogs.
 */
package com.norvitix.hamim.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import androidx.appcompat.app.AlertDialog;

import com.norvitix.hamim.R;

public abstract class RecognitionErrorHandler implements RecognitionListener {

    private Context context;

    public RecognitionErrorHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {

    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onError(int errorCode) {
        // The code is appended in decimal after a fixed "0x00": error 3 shows as "ERROR 0x003",
        // error 11 as "ERROR 0x0011".
        String infoText = "\n\nERROR 0x00" + errorCode;
        Resources res = context.getResources();
        AlertDialog.Builder builder;
        // Only the four codes below show anything; any other error code, such as no match or a
        // speech timeout, is ignored.
        switch (errorCode) {
            case SpeechRecognizer.ERROR_AUDIO:
            case SpeechRecognizer.ERROR_SERVER:
            case SpeechRecognizer.ERROR_CLIENT:
                // AlertDialog.Builder needs a context that can show a window, such as an activity.
                builder = new AlertDialog.Builder(context);
                builder.setTitle(res.getString(R.string.unknown_issue_title));
                builder.setIcon(res.getDrawable(android.R.drawable.ic_dialog_alert));
                builder.setMessage(res.getString(R.string.unknown_issue_message) + infoText);
                builder.setPositiveButton(res.getString(R.string.close), null);
                builder.show();
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                builder = new AlertDialog.Builder(context);
                builder.setTitle(res.getString(R.string.network_issue_title));
                builder.setIcon(res.getDrawable(android.R.drawable.ic_dialog_alert));
                // Unlike the case above, the network message leaves out the error code text.
                builder.setMessage(res.getString(R.string.network_issue_message));
                builder.setPositiveButton(res.getString(R.string.close), null);
                builder.show();
                break;
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {

    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }
}
