/*
 * Reads SessionManager's login flag first; without it the activity starts LoginActivity and
 * finishes before inflating anything. When logged in it installs the toolbar as action bar, fills
 * a ViewPager with the four PageFragment subclasses by position with titles from TITLES, and turns
 * two menu items into starts of CheckoutActivity and AlamatActivity.
 */
package id.soldaria.ikutan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import id.soldaria.ikutan.helper.SessionManager;

/**
 * The start: asks for a login first, then shows the products, Your Order, bills and resi pages.
 * The menu opens the checkout and the saved addresses.
 */
public class MainActivity extends ActionBarActivity {

    /**
     * Its length is the page count and its order must match getItem: index 0 is PageFragment1,
     * index 3 is PageFragment4.
     */
    private static final String[] TITLES = {"Products", "Your Order", "Tagihan", "Resi"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!new SessionManager(getApplicationContext()).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            // The return skips setContentView and the pager, which are not needed once the
            // activity is finishing.
            return;
        }
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar1);
        setSupportActionBar(toolbar);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: return new PageFragment1();
                    case 1: return new PageFragment2();
                    case 2: return new PageFragment3();
                    // Positions from 3 up fall here; getCount keeps the pager at 0 to 3.
                    default: return new PageFragment4();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_checkout) {
            startActivity(new Intent(this, CheckoutActivity.class));
        }
        if (id == R.id.action_alamat) {
            startActivity(new Intent(this, AlamatActivity.class));
        }
        // The two checks are separate ifs, and the superclass result is returned even after
        // starting an activity.
        return super.onOptionsItemSelected(item);
    }
}
