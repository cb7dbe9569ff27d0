// Stand-in for FirebaseUI auth (it rests on Firebase Auth, which no registry serves): the screens of the sign-in service.
package com.firebase.ui.auth.ui;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the sign-in screens. */
public abstract class HelperActivityBase extends AppCompatActivity {
}
