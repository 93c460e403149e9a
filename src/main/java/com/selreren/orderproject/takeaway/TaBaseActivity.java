package com.selreren.orderproject.takeaway;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the take-away screens that set their own content view (often through data binding)
 * and toolbar in onCreate.
 */
public abstract class TaBaseActivity extends AppCompatActivity {
}
