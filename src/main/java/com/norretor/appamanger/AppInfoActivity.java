/*
 * Detail screen for one app passed as the "app" intent extra. It shows the app's label, package,
 * icon, version and size, and whether it came from Google Play. It also offers uninstall, settings
 * and store actions. Permissions load on a computation thread, arrive on the main thread, fill the
 * list and set a safety score on the progress bar. The subscription lives in disposables, which
 * onDestroy disposes.
 */
package com.norretor.appamanger;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norretor.appamanger.adapter.AppDetailAdapter;
import com.norretor.appamanger.model.InstalledApplication;
import com.norretor.appamanger.permission.PermissionItem;
import com.norretor.appamanger.permission.PermissionLoader;
import com.norretor.appamanger.permission.PermissionResult;
import com.norretor.appamanger.widget.AppBar;
import com.norretor.appmanager.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public final class AppInfoActivity extends androidx.appcompat.app.AppCompatActivity {
    private AppBar toolbar;
    private ImageView iconView;
    private TextView titleView;
    private TextView nameView;
    private TextView versionView;
    private TextView sizeView;
    private TextView permissionView;
    private TextView safeView;
    private ProgressBar progressBar;
    private RecyclerView permissionList;
    private AppDetailAdapter adapter;

    private InstalledApplication app;
    /**
     * Holds the permission-loading subscription so onDestroy can cancel delivery to views that no
     * longer exist.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: loadAppInfo sets app, which emitPermissions reads, and
        // setupPermissionList creates the adapter that displayPermissions fills.
        initViews();
        setupToolbar();
        loadAppInfo();
        setupPermissionList();
        loadPermissions();
    }

    @Override
    protected void onDestroy() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    private void initViews() {
        setContentView(R.layout.activity_app_info);

        iconView = findViewById(R.id.iv_detail_icon_app);
        titleView = findViewById(R.id.actionBarTitle);
        toolbar = findViewById(R.id.toolbar);
        nameView = findViewById(R.id.tv_detail_name);
        versionView = findViewById(R.id.tv_detail_title_version);
        sizeView = findViewById(R.id.tv_detail_title_size);
        safeView = findViewById(R.id.tv_detail_safe);
        permissionView = findViewById(R.id.tv_detail_permission);
        progressBar = findViewById(R.id.progress_detail_safe);
        permissionList = findViewById(R.id.rv_permission);

        findViewById(R.id.bt_detail_uninstall).setOnClickListener(this::uninstallApp);
        findViewById(R.id.bt_detail_app).setOnClickListener(this::openStorePage);
        findViewById(R.id.tv_detail_permission).setOnClickListener(this::openMarketDetails);
        findViewById(R.id.appBarBackButton).setOnClickListener(this::closeScreen);
    }

    private void uninstallApp(View view) {
        String packageName = app.getPackageName();
        // An empty package name would build an invalid package URI, so the click is ignored.
        if (TextUtils.isEmpty(packageName)) return;

        // ACTION_DELETE with a package: URI asks the system to show its uninstall dialog for that
        // package.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri
                .fromParts("package", packageName, null));
        startActivity(intent);
    }

    private void openStorePage(View view) {
        AppUtils2.openAppSettings(this, app.getPackageName());
    }

    private void openMarketDetails(View view) {
        try {
            // The market: scheme opens a store app if one is installed. Starting it throws when
            // nothing can handle the intent, and that is caught here.
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "market://details?id=" + app.getPackageName()
            ));
            startActivity(marketIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void closeScreen(View view) {
        try {
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadPermissions() {
        // subscribeOn runs emitPermissions on the computation pool, and observeOn delivers to the
        // main thread so displayPermissions can touch views.
        io.reactivex.disposables.Disposable disposable = Observable.create((ObservableOnSubscribe<PermissionResult>) this::emitPermissions)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe((permissionResult) -> {
                    displayPermissions(permissionResult);
                });
        disposables.add(disposable);
    }

    private void emitPermissions(ObservableEmitter<PermissionResult> emitter) throws Exception {
        PermissionLoader loader = PermissionLoader.create(this);
        // Permission lookup runs off the main thread; it emits a single result and then completes.
        PermissionResult result = loader.loadPermissions(app.getPackageName());

        emitter.onNext(result);
        emitter.onComplete();
    }

    private void displayPermissions(PermissionResult result) {
        try {
            int count = result.getPermissions().size();
            int total = 11; // permission count at which the safety value reaches zero

            // The share of 11 is truncated to a percentage and subtracted from 100. Three
            // permissions give 3/11*100 = 27.27, so 27 and a safety of 73. Twelve give 100 - 109 =
            // -9, which Math.max clamps to 0.
            int safety = 100 - (int) ((double) count / total * 100);

            try {
                progressBar.setProgress(Math.max(0, safety));
                List<PermissionItem> items = result.getPermissions();
                adapter.replaceItems(items);
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
    }

    private void setupPermissionList() {
        // The list starts empty and replaceItems swaps in the loaded permissions later.
        adapter = new AppDetailAdapter(this, new ArrayList<>());

        permissionList.setHasFixedSize(true);
        permissionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        permissionList.setAdapter(adapter);
    }

    private void setupToolbar() {
        // View elevation exists only from API 21, so older devices keep a flat toolbar.
        if (Build.VERSION.SDK_INT >= 21) {
            toolbar.setElevation(5.0f);
        }
    }

    @SuppressWarnings("deprecation")
    private void loadAppInfo() {
        // The formatted size is read from the parcelled object before app is replaced, so the
        // displayed size comes from the caller's copy.
        app = getIntent().getParcelableExtra("app");
        final String size = app.getFormattedSize();

        // Rebuild the app info from its package name
        app = new InstalledApplication(this, app.getPackageName());

        titleView.setText(app.getLabel());
        nameView.setText(app.getPackageName());
        iconView.setImageDrawable(app.getIcon());

        Resources resources = getResources();
        String versionText = resources.getString(R.string.am_app_info_app_stats_version,
                app.getVersionName());
        String sizeText = resources.getString(R.string.am_app_info_app_stats_size, size);
        // The formatted resource strings go through Html.fromHtml, so any markup in them is
        // rendered.
        setHtmlText(versionView, versionText);
        setHtmlText(sizeView, sizeText);

        updateSafetyStatus();
    }

    @SuppressWarnings("deprecation")
    private void setHtmlText(TextView view, String str) {
        // FROM_HTML_MODE_LEGACY on API 24+ matches the behaviour of the deprecated single-argument
        // overload used below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.setText(Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY));
        } else {
            view.setText(Html.fromHtml(str));
        }
    }

    private void updateSafetyStatus() {
        // Only the non-Play branch changes safeView, so Play-installed apps keep the layout's
        // default icon, text and colour.
        if (AppUtils2.isPlayStoreApp(app)) {
            permissionView.setText(R.string.detail_title_installed_gplay);
        } else {
            // Update UI to present that app is not downloaded from Google Play.
            permissionView.setText(R.string.detail_title_not_installed_gplay);
            safeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_not_verified, 0, 0, 0);
            safeView.setText(R.string.am_app_info_app_unsafe);
            safeView.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorRed));
        }
    }
}
