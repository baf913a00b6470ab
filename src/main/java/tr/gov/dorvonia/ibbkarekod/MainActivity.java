/*
 * Shows the saved scan history and starts a barcode scan as soon as the screen is created.
 * onCreate binds the views, attaches listeners with codes 0, 1 and 2, fills the list and then
 * calls startBarcodeScanner. The scan path first checks that the Play services package is
 * installed and recent enough. If it is, the path asks a client for the scanner module and chains
 * the scan launch onto that request. If not, it builds an already-failed task. Either way, the
 * same success, failure and cancel listeners end up on the resulting task.
 */
package tr.gov.dorvonia.ibbkarekod;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import api.ClientSettings;
import api.DefaultOptions;

import barcode.CodeScanner;
import barcode.ScannerModule;

import calls.CallBuilder;

import client.ModuleCall;
import client.ModuleRequest;
import client.ScannerClient;

import common.BaseActivity;

import errors.ScannerException;

import features.ScannerFeatures;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launch.ScanLauncher;

import listener.MainClickListener;

import options.ScannerOptions;

import response.ModuleResponse;

import result.ScanSuccessListener;

import scan.ScanOutcomeListener;

import services.ServiceFeature;

import tasks.CallbackExecutors;
import tasks.ChainedTaskListener;
import tasks.MainExecutor;
import tasks.PendingTask;

import tr.gov.dorvonia.ibbkarekod.adapters.BarcodeItem;
import tr.gov.dorvonia.ibbkarekod.adapters.ListAdapter;

import widget.ItemClickRouter;

public class MainActivity extends BaseActivity {

   public static final int INITIAL_VALUE = 0;
   public Button clearHistoryButton;
   public Button scanButton;
   public ListView historyListView;
   public View noHistoryLayout;
   public ImageView noHistoryImage;


   /**
    * When the stored value is null or empty, only the placeholder is made visible and the list
    * view keeps whatever adapter it had.
    */
   public final void loadHistory() {
      List<BarcodeItem> history = (List<BarcodeItem>)MxLocal.read(this.getApplicationContext(), "history");
      if(history != null && history.size() > 0) {
         ArrayList<BarcodeItem> items = new ArrayList<>();

         // Newest entries first
         for(int index = history.size() - 1; index >= 0; --index) {
            // With a stored list [A, B, C], index runs 2, 1, 0, so items becomes [C, B, A].
            items.add(history.get(index));
         }

         // Hidden, not gone, so the placeholder keeps its space in the layout.
         this.noHistoryLayout.setVisibility(View.INVISIBLE);
         // The adapter fields are set again right after construction, with the same three values
         // the constructor received.
         ListAdapter adapter = new ListAdapter(this, R.layout.karekod_list_row, items);
         adapter.context = this;
         adapter.layoutResource = R.layout.karekod_list_row;
         adapter.items = items;
         this.historyListView.setAdapter(adapter);
         this.historyListView.setOnItemClickListener(new ItemClickRouter(this, 2));
      } else {
         this.noHistoryLayout.setVisibility(View.VISIBLE);
      }
   }

   /**
    * The labeled blocks choose how scanTask is set. Breaking out of "started" skips the failure
    * code. Breaking out of "unsupported", or falling through on an old version, reaches the
    * failure code. In every case scanTask is assigned exactly once before listeners are added.
    */
   public final void startBarcodeScanner() {
      ScannerOptions options = new ScannerOptions(0, false, false);
      CodeScanner scanner = new CodeScanner(this, options);
      Context context = scanner.context;
      PendingTask scanTask;
      started: {
         unsupported: {
            PackageInfo packageInfo;
            try {
               packageInfo = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            } catch (PackageManager.NameNotFoundException e) {
               // A missing package leads to the same failed task as an outdated one.
               Log.w("GooglePlayServicesUtil", "Google Play services is missing.");
               break unsupported;
            }
            // The scanner module needs a recent enough Play services version
            if (packageInfo.versionCode >= 221500000) {
               // For example, versionCode 221499999 skips this block and ends in the failure path,
               // while 221500000 or higher takes it.
               ScannerClient client = new ScannerClient(context, ScannerClient.API, DefaultOptions.NONE, ClientSettings.DEFAULT);
               ModuleRequest request = ModuleRequest.create(Arrays.asList(ScannerModule.API), false);
               PendingTask moduleTask;
               // If the request carries no APIs, a completed task with a locally built response
               // stands in for a service call.
               if (request.apis.isEmpty()) {
                  ModuleResponse response = new ModuleResponse(0, true);
                  moduleTask = new PendingTask();
                  moduleTask.succeed(response);
               } else {
                  CallBuilder builder = new CallBuilder();
                  builder.features = new ServiceFeature[]{ScannerFeatures.SCANNER};
                  builder.methodKey = 27301;
                  builder.autoResolve = false;
                  builder.call = new ModuleCall(client, request, 1);
                  // The call carries the scanner feature and method key 27301, and has autoResolve
                  // turned off.
                  moduleTask = client.execute(0, builder.build());
               }
               ScanLauncher launcher = new ScanLauncher(scanner);
               scanTask = new PendingTask();
               // Starts the scan once the module task completes
               ChainedTaskListener chainedListener = new ChainedTaskListener(CallbackExecutors.MAIN, launcher, scanTask);
               // The listener is in the list before dispatchListeners runs, so it is among the
               // listeners dispatched.
               moduleTask.listeners.add(chainedListener);
               moduleTask.dispatchListeners();
               break started;
            }
         }
         // This is reached when Play services is missing or too old. It logs event 207 with both
         // monotonic and wall-clock times, and the failed task's exception carries the same code
         // 207.
         scanner.logEvent(207, SystemClock.elapsedRealtime(), System.currentTimeMillis());
         ScannerException exception = new ScannerException("Code scanner module is not supported on current Google Play Services version, please upgrade.",
               207);
         scanTask = new PendingTask();
         scanTask.fail(exception);
      }
      // Success is delivered to this activity on the main executor. Failure and cancel both use
      // ScanOutcomeListener, and the cancel listener is registered without an executor.
      ScanSuccessListener successListener = new ScanSuccessListener(this);
      MainExecutor mainExecutor = CallbackExecutors.MAIN;
      scanTask.addSuccessListener(mainExecutor, successListener);
      scanTask.addFailureListener(mainExecutor, new ScanOutcomeListener());
      scanTask.addCancelListener(new ScanOutcomeListener());
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.barcode_main);
      // These lookups must run before loadHistory, which reads noHistoryLayout and
      // historyListView.
      this.noHistoryLayout = this.findViewById(R.id.noHistoryLayout);
      this.noHistoryImage = (ImageView)this.findViewById(R.id.img_noHistory);
      this.clearHistoryButton = (Button)this.findViewById(R.id.btnClearHistory);
      this.scanButton = (Button)this.findViewById(R.id.btnScan);
      this.historyListView = (ListView)this.findViewById(R.id.listview_listele);

      // Dinleyicileri bağlıyoruz
      MainClickListener clearHistoryListener = new MainClickListener(this, 0);
      this.clearHistoryButton.setOnClickListener(clearHistoryListener);

      MainClickListener refreshHistoryListener = new MainClickListener(this, 1);
      this.noHistoryImage.setOnClickListener(refreshHistoryListener);

      MainClickListener scanListener = new MainClickListener(this, 2);
      this.scanButton.setOnClickListener(scanListener);

      // Başlangıç işlemleri
      this.loadHistory();
      // The history is filled before the scan starts, and a scan starts on every onCreate,
      // including when the activity is recreated.
      this.startBarcodeScanner();
   }
}
