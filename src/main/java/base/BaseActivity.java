package base;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The screens' common base: an AppCompatActivity that keeps its back-press dispatcher in a field.
 */
public class BaseActivity extends AppCompatActivity {
    public final OnBackPressedDispatcher backPressedDispatcher = getOnBackPressedDispatcher();
}
