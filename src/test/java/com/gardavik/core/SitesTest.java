package com.gardavik.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;


import com.gardavik.R;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.SitesActivity;
import com.gardavik.standin.StandInServer;
import com.gardavik.utils.AppUtils;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Choosing a site from the Sites tile; Home's store tiles follow that site's roles. */
public class SitesTest extends CoreScreensTestBase {

    /** The titles of a Home tile section. */
    static List<String> tiles(Activity home, int list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count(home, list); i++) titles.add(text(row(home, list, i), R.id.tv_title));
        return titles;
    }

    static void openTile(Activity home, int list, String title) {
        waitFor(() -> tiles(home, list).contains(title));
        row(home, list, tiles(home, list).indexOf(title)).performClick();
    }

    static SitesActivity openSites(HomeActivity home) {
        openTile(home, R.id.recycler_store_modules, "Sites");
        SitesActivity sites = start(SitesActivity.class, waitForStart(SitesActivity.class));
        waitFor(() -> count(sites, R.id.rv_sites) == 2);
        return sites;
    }

    static void pick(SitesActivity sites, String name) {
        for (int i = 0; i < count(sites, R.id.rv_sites); i++) {
            View row = row(sites, R.id.rv_sites, i);
            if (name.equals(text(row, R.id.tv_site))) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** Signs in, chooses the site from the Sites tile and returns the Home it opens. */
    static HomeActivity homeAtSite(String site) {
        return homeAtSiteController(site).get();
    }

    static ActivityController<HomeActivity> homeAtSiteController(String site) {
        SitesActivity sites = openSites(signIn(USER, PASSWORD));
        pick(sites, site);
        ActivityController<HomeActivity> home = launch(HomeActivity.class, waitForStart(HomeActivity.class));
        waitFor(() -> count(home.get(), R.id.recycler_store_modules) > 1);
        return home;
    }

    @Test
    public void choosingASiteBringsThatSitesStoreTilesHome() {
        HomeActivity home = signIn(USER, PASSWORD);
        waitFor(() -> count(home, R.id.recycler_store_modules) == 1);
        assertEquals(List.of("Sites"), tiles(home, R.id.recycler_store_modules));
        SitesActivity sites = openSites(home);
        assertEquals(View.GONE, sites.findViewById(R.id.btn_logout).getVisibility());

        pick(sites, "Highway Project Site");
        HomeActivity atSite = start(HomeActivity.class, waitForStart(HomeActivity.class));
        waitFor(() -> tiles(atSite, R.id.recycler_store_modules).contains("Diesel"));
        assertTrue(tiles(atSite, R.id.recycler_store_modules).containsAll(List.of("Address Book", "Change Password", "Diesel", "Sites")));
        assertEquals(2, AppUtils.mySiteId());
        assertTrue(StandInServer.calls().stream().anyMatch(c -> c.startsWith("POST store.example/Services/V1")));
    }

    @Test
    public void aSiteTheServerRefusesKeepsThePickerWithItsMessage() {
        SitesActivity sites = openSites(signIn(USER, PASSWORD));
        JsonArray siteIds = StandInServer.store().row("users", 101).getAsJsonArray("siteIds");
        siteIds.remove(1);
        pick(sites, "Highway Project Site");
        waitFor(() -> dialogText().equals("You have no access to this site"));
        assertEquals(1, AppUtils.mySiteId());
        assertTrue(!sites.isFinishing());
    }
}
