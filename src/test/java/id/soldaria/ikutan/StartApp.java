package id.soldaria.ikutan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start command, left out of the normal test run: starts the app under Robolectric
 * against the stubs/ shop server, prints what the first screen shows, logs in as the shop's
 * reseller and prints the products page.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        LoginActivity login = openLogin();
        System.out.println("== First screen: LoginActivity");
        print(login.getWindow().getDecorView());
        MainActivity main = login(login);
        System.out.println("== After login: MainActivity, Products page");
        print(main.findViewById(R.id.tool_bar1));
        print(rows((ListView) main.findViewById(R.id.list), 3));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() == 0 && view instanceof EditText ? "[" + text.getHint() + "]" : text.getText().toString();
            if (!shown.isEmpty()) {
                System.out.println("  " + shown.replace("\n", " / "));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
