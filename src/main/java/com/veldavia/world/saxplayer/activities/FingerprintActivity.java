package com.veldavia.world.saxplayer.activities;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import c.b.c.j;
import c.d.e_2;
import c.d.p;
import c.d.q;
import c.d.r;
import c.d.t;
import c.d.u;

import com.veldavia.world.saxplayer.R;

import java.util.concurrent.Executor;

/**
 * Gates entry behind a biometric prompt and reports the outcome to the caller as RESULT_OK or
 * RESULT_CANCELED.
 */
public class FingerprintActivity extends j {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fingerprint);

        // main-thread executor: the platform one on API 28+, a handler-backed one below
        Object compatLock = c.i.c.a.a;
        Executor executor;
        if (Build.VERSION.SDK_INT >= 28) {
            executor = getMainExecutor();
        } else {
            executor = new c.i.c.a.a_2(new Handler(getMainLooper()));
        }

        // Every outcome finishes this activity, so the caller always gets exactly one result;
        // error and cancel both map to RESULT_CANCELED.
        final q callBack = new q() {
            @Override
            public void a(int errorCode, CharSequence errString) {
                FingerprintActivity.this.setResult(RESULT_CANCELED);
                FingerprintActivity.this.finish();
            }

            @Override
            public void c(r result) {
                FingerprintActivity.this.setResult(RESULT_OK);
                FingerprintActivity.this.finish();
            }

            @Override
            public void b() {
                FingerprintActivity.this.setResult(RESULT_CANCELED);
                FingerprintActivity.this.finish();
            }
        };

        // Only reachable as a guard; both branches above assign a non-null executor.
        if (executor == null) {
            throw new IllegalArgumentException("Executor must not be null.");
        }
        c.m.b.r fragmentManager = n();
        // hand the executor and callback to the shared biometric view model
        u viewModel = new c.o.u(this).a(u.class);
        if (viewModel != null) {
            viewModel.c_4 = executor;
            viewModel.d = callBack;
        }

        if (TextUtils.isEmpty("Sign In")) {
            throw new IllegalArgumentException("Title must be set and non-empty.");
        }
        // Authenticator value 0 must be accepted for this API level, otherwise the prompt cannot
        // be built.
        if (!c.b.a.g(0)) {
            throw new IllegalArgumentException("Authenticator combination is unsupported on API " + Build.VERSION.SDK_INT + ": "
                    + String.valueOf(0));
        }
        if (TextUtils.isEmpty("Cancel")) {
            throw new IllegalArgumentException("Negative text must be set and non-empty.");
        }
        TextUtils.isEmpty("Cancel");
        // The prompt is titled "Sign In" with a "Cancel" negative button.
        t promptInfo = new t("Sign In", null, null, "Cancel", true, false, 0);

        // Below API 23, or when the capability check with 255 returns nonzero, no prompt is shown
        // and the caller receives RESULT_CANCELED.
        if (Build.VERSION.SDK_INT < 23 ||
                new p(new p.a(this)).a(255) != 0) {
            Toast.makeText(getApplicationContext(), "device does't support fingerprint", Toast.LENGTH_LONG).show();
            FingerprintActivity.this.finish();
           setResult(RESULT_CANCELED);
        } else {
            String errorMessage;
            if (fragmentManager == null) {
                errorMessage = "Unable to start authentication. Client fragment manager was null.";
            } else {
                if (!com.veldavia.world.saxplayer.R()) {
                    // The fragment is looked up by tag first so a recreated activity reuses it
                    // instead of adding a second one.
                    e_2 biometricFragment = (e_2) fragmentManager.H("androidx.biometric.BiometricFragment");
                    if (biometricFragment == null) {
                        biometricFragment = new e_2();
                        c.m.b.a transaction = new c.m.b.a(fragmentManager);
                        transaction.e(0, biometricFragment, "androidx.biometric.BiometricFragment", 1);
                        transaction.d();
                        // The transaction is executed immediately so the fragment is attached
                        // before h() is read below.
                        fragmentManager.B(true);
                        fragmentManager.J();
                    }
                    c.m.b.e_2 hostActivity = biometricFragment.h();
                    if (hostActivity == null) {
                        Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
                        // Returning here leaves the activity open with no result set.
                        return;
                    }
                    u promptViewModel = biometricFragment.V;
                    promptViewModel.e = promptInfo;
                    promptViewModel.f = null;
                    if (biometricFragment.C0()) {
                        biometricFragment.V.j = biometricFragment.z(R.string.confirm_device_credential_password);
                    } else {
                        biometricFragment.V.j = null;
                    }
                    // This path falls back to device credential instead of the biometric prompt.
                    if (Build.VERSION.SDK_INT >= 21 && biometricFragment.C0()
                            && new p(new p.a(hostActivity)).a(255) != 0) {
                        biometricFragment.V.m = true;
                        biometricFragment.E0();
                        return;
                    }
                    if (biometricFragment.V.o) {
                        // When the view model flag o is set, launch is deferred by 600 ms.
                        biometricFragment.U.postDelayed(new e_2.c_2(biometricFragment), 600L);
                        return;
                    }
                    biometricFragment.I0();
                    return;
                }
                errorMessage = "Unable to start authentication. Called after onSaveInstanceState().";
            }
            Log.e("BiometricPromptCompat", errorMessage);
        }

    }
}
