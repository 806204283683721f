/*
 * Signature-capture variant of the annotation screen that uses its own layout and a signature
 * canvas. It wires only the clear and done buttons and reuses the parent's intent handling and
 * save, so the signature is written to the requested file and returned in the same way.
 */
package com.draderen.careworkerapp.controllers.draw;

import android.view.View;
import android.widget.Button;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.draw.ACSignatureView;

public class ACSignatureActivity extends ACAnnotationMapActivity {

    private ACSignatureView signatureView;


    /**
     * Replaces the parent's setup without calling super, so no color button is wired and
     * annotationView is not assigned here.
     */
    @Override
    protected void initViews() {
        signatureView = (ACSignatureView) findViewById(R.id.signature_canvas);
        Button accept = (Button) findViewById(R.id.done);

        Button clearBtn = (Button) findViewById(R.id.clear);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clear();
            }
        });
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(signatureView);
            }
        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_signature;
    }
}
