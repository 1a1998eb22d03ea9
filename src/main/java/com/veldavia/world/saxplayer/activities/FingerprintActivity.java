/*
 * Runs a one-shot biometric check on a fullscreen screen and reports the outcome to whoever
 * started it through the activity result. On creation it picks a main-thread executor, builds a
 * callback and the prompt info, then either shows the prompt or, when weak biometrics are
 * unavailable, shows a toast and finishes at once. Every path ends in finish(), and only a
 * successful authentication sets RESULT_OK.
 */
package com.veldavia.world.saxplayer.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.veldavia.world.saxplayer.R;

import java.util.concurrent.Executor;

public class FingerprintActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fingerprint);

        // main-thread executor: the platform one on API 28+, a handler-backed one below
        Executor executor;
        if (Build.VERSION.SDK_INT >= 28) {
            executor = getMainExecutor();
        } else {
            executor = ContextCompat.getMainExecutor(this);
        }

        final BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Errors include the user tapping the negative "Cancel" button, which
                // BiometricPrompt reports here rather than as a failure, so the caller sees
                // RESULT_CANCELED.
                FingerprintActivity.this.setResult(RESULT_CANCELED);
                FingerprintActivity.this.finish();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                FingerprintActivity.this.setResult(RESULT_OK);
                FingerprintActivity.this.finish();
            }

            @Override
            public void onAuthenticationFailed() {
                // A single unrecognised biometric ends the session with RESULT_CANCELED instead of
                // leaving the prompt open for another try.
                FingerprintActivity.this.setResult(RESULT_CANCELED);
                FingerprintActivity.this.finish();
            }
        };

        // Without device-credential authenticators, BiometricPrompt requires a negative button
        // text; build() throws if it is missing.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Sign In").setNegativeButtonText("Cancel").build();

        // Below API 23, or when no weak biometric can authenticate, no prompt is shown
        // and the caller receives RESULT_CANCELED.
        if (Build.VERSION.SDK_INT < 23 ||
                BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) != BiometricManager.BIOMETRIC_SUCCESS) {
            Toast.makeText(getApplicationContext(), "device does't support fingerprint", Toast.LENGTH_LONG).show();
            FingerprintActivity.this.finish();
           setResult(RESULT_CANCELED);
        } else {
            // The prompt is bound to this activity's lifecycle, and its callbacks run on the
            // executor chosen above, so finishing the activity from them happens on the main
            // thread.
            new BiometricPrompt(this, executor, callback).authenticate(promptInfo);
        }

    }
}
