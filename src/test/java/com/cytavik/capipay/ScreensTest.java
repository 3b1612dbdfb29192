/*
 * Robolectric tests of MainActivity's two lists and of the wallet and merchant screens their rows
 * open, run against StubServer. Before each test a user is stored through SQLiteHandler, so
 * AppController's requests carry Basic auth. Each test builds a screen, waits with
 * StubServer.settle until the answers have been drawn, then reads texts, colours, drawables or map
 * markers. The last test stops the shared Volley queue to hold the answers while both detail
 * screens are recreated, then starts it again.
 */
package com.cytavik.capipay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.cytavik.capipay.activities.ComercioDetailsActivity;
import com.cytavik.capipay.activities.HomeDetailsActivity;
import com.cytavik.capipay.activities.MainActivity;
import com.cytavik.capipay.helpers.AppController;
import com.cytavik.capipay.helpers.SQLiteHandler;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The home screen's lists and the wallet and merchant screens that their rows open, signed in as
 * "ana", against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * One stub server serves every test in the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * addUser replaces any earlier row, so each test starts with the same single stored user.
     */
    @Before
    public void signIn() {
        new SQLiteHandler(RuntimeEnvironment.getApplication()).addUser("ana", "clave123");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Builds the screen through setup with one string extra, the id that the screen and its
     * fragments read.
     */
    private static <T extends Activity> T open(Class<T> screen, String key, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, id);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void walletListShowsOnlyTheUsersWalletsAndATapOpensThatWallet() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView lista = (RecyclerView) home.findViewById(R.id.bolsillos);
        // getChildCount counts laid-out row views, so this waits until the answer has been drawn,
        // not merely received.
        StubServer.settle(() -> lista.getChildCount() > 0);

        // Exactly two rows: the stub's answer for the stored user holds two wallets.
        assertEquals(2, lista.getChildCount());
        View row = lista.getChildAt(0);
        assertEquals("Principal", text(row, R.id.name_bolsillo));
        // The grouped, two-decimal text that formatDecimal's pattern gives for 1250000.5.
        assertEquals("1,250,000.50", text(row, R.id.name_saldo));
        assertEquals("COP", text(row, R.id.name_unidad));
        assertEquals("Puntos", text(lista.getChildAt(1), R.id.name_bolsillo));

        // The second row has adapter position 1, so the second wallet's id goes into the extra.
        lista.getChildAt(1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("bolsilloId"));
    }

    @Test
    public void merchantListShowsTheMerchantsAndATapOpensThatMerchant() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView lista = (RecyclerView) home.findViewById(R.id.comercios);
        StubServer.settle(() -> lista.getChildCount() > 0);

        assertEquals(2, lista.getChildCount());
        assertEquals("Café Andino", text(lista.getChildAt(0), R.id.name));
        assertEquals("Tienda Verde", text(lista.getChildAt(1), R.id.name));

        lista.getChildAt(1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ComercioDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The second merchant's id, passed as a string extra.
        assertEquals("11", next.getStringExtra("comercioId"));
    }

    @Test
    public void walletScreenShowsTheWalletAndItsTransactionsColouredBySign() throws Exception {
        final HomeDetailsActivity screen = open(HomeDetailsActivity.class, "bolsilloId", "1");
        final View content = screen.findViewById(android.R.id.content);
        final RecyclerView lista = (RecyclerView) screen.findViewById(R.id.lista);
        // Waits for both the two transaction rows and the detail balance, since the two fragments
        // fill independently.
        StubServer.settle(() -> lista.getChildCount() == 2 && text(content, R.id.name_saldo).length() > 0);

        assertEquals("Principal", text(content, R.id.name_bolsillo));
        assertEquals("1,250,000.50", text(content, R.id.name_saldo));
        assertEquals("COP", text(content, R.id.name_unidad));

        View gasto = lista.getChildAt(0);
        // A negative amount keeps its minus before "$", as formatMoneda's pattern places it,
        // followed by the unit.
        assertEquals("-$45,000.00 COP", text(gasto, R.id.valor));
        assertEquals("Almuerzo", text(gasto, R.id.concepto));
        // A negative amount is shown red with the moneyred icon; the positive one below is black
        // with the money icon.
        assertEquals(Color.RED, ((TextView) gasto.findViewById(R.id.valor)).getCurrentTextColor());
        assertEquals(R.mipmap.moneyred, shadowOf(((ImageView) gasto.findViewById(R.id.thumbnail))
                .getDrawable()).getCreatedFromResId());
        View recarga = lista.getChildAt(1);
        assertEquals("$500,000.00 COP", text(recarga, R.id.valor));
        assertEquals(Color.BLACK, ((TextView) recarga.findViewById(R.id.valor)).getCurrentTextColor());
        assertEquals(R.mipmap.money, shadowOf(((ImageView) recarga.findViewById(R.id.thumbnail))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void merchantScreenShowsItsDetailBranchesAndMarkers() throws Exception {
        final ComercioDetailsActivity screen = open(ComercioDetailsActivity.class, "comercioId", "10");
        final View content = screen.findViewById(android.R.id.content);
        final RecyclerView lista = (RecyclerView) screen.findViewById(R.id.sucursales);
        // The SupportMapFragment is nested in the map container's child fragment manager, so it is
        // looked up there.
        final GoogleMap map = ((SupportMapFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.mapa).getChildFragmentManager().findFragmentById(R.id.map)).getMap();
        // Three branch rows, a camera move and the info text come from separate answers, so all
        // three are awaited.
        StubServer.settle(() -> lista.getChildCount() == 3 && map.getCamera() != null
                && text(content, R.id.comercio_nit).length() > 0);

        assertEquals("Nit: 900123456-1", text(content, R.id.comercio_nit));
        assertEquals("Café Andino", text(content, R.id.comercio_nombre));
        assertEquals("Café de origen y panadería", text(content, R.id.comerciodescripcion));
        assertEquals("Sitio Web: www.cafeandino.example", text(content, R.id.comerciowebSite));
        assertEquals("Email: hola@cafeandino.example", text(content, R.id.comercioemail));
        assertEquals("Tel: 6015550101", text(content, R.id.comerciophonenumber));
        assertEquals("Dirección: Calle 10 # 5-20, Bogotá", text(content, R.id.comerciodireccion));

        // The second branch has no "direccion", so optString leaves its address row empty.
        View sinDireccion = lista.getChildAt(1);
        assertEquals("Andino Chapinero", text(sinDireccion, R.id.nombre));
        assertEquals("Bogotá", text(sinDireccion, R.id.ciudad));
        assertEquals("", text(sinDireccion, R.id.direccion));
        assertEquals("Autopista Sur km 5", text(lista.getChildAt(2), R.id.direccion));

        // The branch at latitud 0 gets no marker; the one without direccion an empty snippet.
        assertEquals(2, map.getMarkers().size());
        // Markers follow branch order once the branch at latitude 0 is skipped.
        MarkerOptions centro = map.getMarkers().get(0);
        assertEquals("Andino Centro", centro.getTitle());
        assertEquals("Calle 10 # 5-20", centro.getSnippet());
        assertEquals("", map.getMarkers().get(1).getSnippet());
        // The camera centres on the first marker at zoom 11.
        assertEquals(centro.getPosition(), map.getCamera().target);
        assertEquals(4.5981, map.getCamera().target.latitude, 0);
        assertEquals(11f, map.getCamera().zoom, 0);
    }

    @Test
    public void screensRotatedBeforeTheirAnswersShowTheAnswers() throws Exception {
        // The queue is held, as on a slow network, until both screens have been rotated.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // A stopped queue keeps the requests queued without sending them, so the answers can only
        // arrive after the recreate calls below.
        queue.stop();
        ActivityController<HomeDetailsActivity> wallet = Robolectric.buildActivity(HomeDetailsActivity.class,
                new Intent().putExtra("bolsilloId", "1")).setup().recreate();
        ActivityController<ComercioDetailsActivity> shop = Robolectric.buildActivity(ComercioDetailsActivity.class,
                new Intent().putExtra("comercioId", "10")).setup().recreate();
        // Restarting sends everything queued, both from the first activities and from the
        // recreated ones.
        queue.start();
        final View walletContent = wallet.get().findViewById(android.R.id.content);
        final View shopContent = shop.get().findViewById(android.R.id.content);
        StubServer.settle(() -> text(walletContent, R.id.name_saldo).length() > 0
                && text(shopContent, R.id.comercio_nit).length() > 0);

        // The recreated screens show the held answers.
        assertEquals("1,250,000.50", text(walletContent, R.id.name_saldo));
        assertEquals("Nit: 900123456-1", text(shopContent, R.id.comercio_nit));
    }
}
