/*
 * Shows nearby shopkeepers as a stack of swipeable cards and reloads the stack when it runs out.
 * requestNearby reads the user id and filter values from preferences, turns the current location
 * into a city with Geocoder on a worker thread, and asks ShopkeeperPresenter for a search;
 * showNearbyShopkeepers hands the reply to the adapter. Card-item clicks go through a Handler: the
 * adapter posts a delayed message and the card view's own click callback sets clickPending, so
 * only a click that both report opens a shopkeeper page or goods shelf. The header icons open the
 * search and filter screens, and location updates stop in onStop.
 */
package com.example.xhc.zijidedian.view.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseFragment;
import com.example.xhc.zijidedian.network.bean.NearbySearchRequest;
import com.example.xhc.zijidedian.network.bean.NearbyShopkeeperInfo;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperContract;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperPresenter;
import com.example.xhc.zijidedian.util.LocationHelper;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.view.activity.main.FilterActivity;
import com.example.xhc.zijidedian.view.activity.main.SearchActivity;
import com.example.xhc.zijidedian.view.activity.otherShopkeeper.ShopKeeperActivity;
import com.example.xhc.zijidedian.view.activity.otherShopkeeper.ShopKeeperGoodsShelvesActivity;
import com.example.xhc.zijidedian.view.adapter.ShopkeeperCardAdapter;
import com.example.xhc.zijidedian.view.weight.DialogWidgets;
import com.example.xhc.zijidedian.view.weight.cardview.SwipeFlingAdapterView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShopkeeperFragment extends BaseFragment implements ShopkeeperContract.NearbyShopkeepersView {
    private Logger logger = Logger.getLogger("ShopkeeperFragment");
    @BindView(R.id.head_title)
    TextView mTitle;
    @BindView(R.id.head_left_icon)
    ImageView mLeftIcon;
    @BindView(R.id.head_right_icon)
    ImageView mRightIcon;
    @BindView(R.id.my_card_view)
    SwipeFlingAdapterView mCardView;
    /**
     * Backing list for the cards: removeFirstCard drops index 0 on each swipe, and
     * showNearbyShopkeepers replaces the reference with the reply's list.
     */
    private ArrayList<NearbyShopkeeperInfo.NearbyShopkeeperDetailInfo> shopkeepers;
    private ShopkeeperCardAdapter cardAdapter;
    private DialogWidgets errorDialog;
    private ShopkeeperPresenter presenter;

    /**
     * Created in initView and set to null in onDestroyView.
     */
    private Handler clickHandler;
    /**
     * Set by the card view's item-click callback and cleared by the delayed click message that
     * consumes it.
     */
    private boolean clickPending;

    // Full display height via getRealMetrics (called by reflection); 0 on failure
    public static int getRealScreenHeight(Context context){
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        int height = 0;
        try {
            Class<?> clazz = Class.forName("android.view.Display");
            Method method = clazz.getMethod("getRealMetrics",DisplayMetrics.class);
            method.invoke(display, metrics);
            height = metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }


    /**
     * Returns at most one address because maxResults is 1; returns null when the location is null
     * or the lookup throws.
     */
    private List<Address> geocode(Location location) {
        List<Address> addresses = null;
        if (location != null) {
            try {
                Geocoder cityGeocoder = new Geocoder(getActivity(), Locale.getDefault());
                // getFromLocation blocks while it looks up the address, which is why requestNearby
                // calls geocode from a worker thread.
                addresses = cityGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return addresses;
    }

    /**
     * Filter defaults when the keys are absent: distance 50, sex 2, ages 18 to 60. All values are
     * sent as strings. With no location, a fixed city and coordinates are used in place of
     * geocoding; with no address for the location, the fixed city alone.
     */
    private void requestNearby() {
        // The location may be null, and in that case the fixed-city branch below is taken.
        Location location = LocationHelper.getInstance(getActivity()).getLocation();
        String userId = (String) SpUtil.get(getActivity(), "user_id", "");

        // The casts assume these keys hold Integers; the defaults apply only when a key is absent.
        int dis = (int)SpUtil.get(getActivity(), "filter_distance", 50);
        int sex = (int) SpUtil.get(getActivity(), "filter_sex", 2);
        int ageMin = (int) SpUtil.get(getActivity(), "filter_min_age", 18);
        int ageMax = (int) SpUtil.get(getActivity(), "filter_max_age", 60);
        if (location != null) {
            String longitude = String.valueOf(location.getLongitude());
            String latitude = String.valueOf(location.getLatitude());
            // A new thread is started on each call, and the search is issued from that thread
            // rather than from the main thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Address> addresses = geocode(location);
                    // A null result or an empty list sends the default city with the known
                    // coordinates.
                    if (addresses == null || addresses.isEmpty()) {
                        presenter.searchNearby(new NearbySearchRequest(userId, "深圳市", longitude, latitude,
                                String.valueOf(dis), String.valueOf(sex), String.valueOf(ageMin), String.valueOf(ageMax)));
                        return;
                    }
                    // Because geocode returns at most one address, this loop sends at most one
                    // request, using the city exactly as getLocality returns it.
                    for (Address address : addresses) {
                        String cityName = address.getLocality();
                        NearbySearchRequest request = new NearbySearchRequest(userId, cityName,
                                longitude, latitude, String.valueOf(dis), String.valueOf(sex), String.valueOf(ageMin), String.valueOf(ageMax));
                        presenter.searchNearby(request);
                    }
                }
            });
            thread.setName("test_thread");
            thread.start();
        } else {
            // With no location, both the city and the coordinates are fixed values.
            NearbySearchRequest request = new NearbySearchRequest(userId,
                    "深圳市", "113.915494", "22.506689", String.valueOf(dis), String.valueOf(sex),  String.valueOf(ageMin), String.valueOf(ageMax));
            presenter.searchNearby(request);
        }

    }

    private void openGoodsShelves(int position) {
        Intent intent = new Intent(getActivity(), ShopKeeperGoodsShelvesActivity.class);
        // position indexes the current shopkeepers list, and that entry's id is sent as
        // access_uid.
        intent.putExtra("access_uid", shopkeepers.get(position).getId());
        startActivity(intent);
    }

    // Display height as reported by getMetrics
    public static int getScreenHeight(Context context) {
        int screenHeight = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics can leave out system decoration such as the navigation bar, so this height
        // can be smaller than getRealScreenHeight.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        return screenHeight;
    }


    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_shopkeeper, null);

    }

    @Override
    protected void initView(View view) {
        presenter = new ShopkeeperPresenter(this);
        presenter.attachView(this);
        mTitle.setText(R.string.dianzhu);
        mLeftIcon.setVisibility(View.VISIBLE);
        mRightIcon.setVisibility(View.VISIBLE);
        // Card clicks are delivered with a delay and only handled after the card view reported an item click
        clickHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100:
                        // Example: tapping a card's uri1 view posts what=100 with arg1 set to the
                        // card position. If onItemClicked fired within the 100 ms, the flag is
                        // true and the shopkeeper page opens with access_uid and the distance as a
                        // string; if not, the message is dropped and removeMessages(100) clears
                        // any other queued click.
                        if (clickPending) {
                            // Cleared first, so one item click opens at most one screen even when
                            // several messages are queued.
                            clickPending = false;
                            View view = (View) msg.obj;
                            int position = msg.arg1;
                            switch (view.getId()) {

                                // uri1 opens the shopkeeper profile, and uri2 to uri4 open the
                                // goods shelf for the same position.
                                case R.id.uri1:
                                    Intent intent = new Intent(getActivity(), ShopKeeperActivity.class);
                                    intent.putExtra("access_uid", shopkeepers.get(position).getId());
                                    intent.putExtra("distance", "" + shopkeepers.get(position).getDistance());
                                    startActivity(intent);

                                    break;
                                case R.id.uri2:
                                case R.id.uri3:
                                case R.id.uri4:
                                    openGoodsShelves(position);
                                    break;
                            }

                        } else {
                            removeMessages(100);
                        }
                        break;
                }
            }

        };

        shopkeepers = new ArrayList<>();
        // The adapter receives this list at construction; later replies reach it through setData.
        cardAdapter = new ShopkeeperCardAdapter(getActivity(), shopkeepers);

        mCardView.setAdapter(cardAdapter);
        mCardView.setFlingListener(new SwipeFlingAdapterView.FlingListener() {
            @Override
            public void removeFirstCard() {
                // Keeps the list in step with the card view by dropping the entry for the swiped
                // top card.
                shopkeepers.remove(0);
                cardAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCardDismissed(Object dataObject) {
            }

            @Override
            public void onCardsLeft(int itemsInAdapter) {
                cardAdapter.notifyDataSetChanged();
                // reload when no cards are left
                if (itemsInAdapter == 0) {
                    requestNearby();
                }
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
            }

            @Override
            public void onCardExited(Object dataObject) {
            }
        });

        mCardView.setOnItemClickListener(new SwipeFlingAdapterView.ItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                // Only arms the next delayed click message; it starts no navigation by itself.
                clickPending = true;
            }

        });

        cardAdapter.setItemClickListener(new ShopkeeperCardAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Message message = Message.obtain();
                message.what = 100;
                message.obj = view;
                message.arg1 = position;
                // The 100 ms delay gives the card view's onItemClicked time to set clickPending
                // before handleMessage checks it.
                clickHandler.sendMessageDelayed(message, 100);
            }
        });

        // First load; later loads happen only when onCardsLeft reports an empty stack.
        requestNearby();
    }


    @Override
    public void showNearbyShopkeepers(NearbyShopkeeperInfo info) {
        // The field now holds the list passed to the adapter, so click positions and
        // removeFirstCard work on that list.
        shopkeepers = info.getData();
        if (cardAdapter != null) {
            cardAdapter.setData(shopkeepers);
        }
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void showNetworkError() {
        // One dialog at a time: the dismiss listener clears the field, so an error after dismissal
        // builds a new dialog while an error during display reuses the open one.
        if (errorDialog == null) {
            errorDialog = new DialogWidgets(getActivity(), getString(R.string.error_network));
            errorDialog.setDismissListener(new DialogWidgets.DismissListener() {
                @Override
                public void onDismiss() {
                    errorDialog = null;
                }
            });
        }
        errorDialog.show();
    }

    @Override
    public void onNearbyFailed(String msg) {
        logger.error("MyShopLog:  ==>> 获取附近的人回调失败。。。   reason = "+msg);
        // The server's message is logged and shown to the user as a toast.
        ToastUtil.show(getActivity(), msg);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.head_right_icon, R.id.head_left_icon})
    public void onClick(View view) {

        Intent intent;
        int requestCode;
        // Search opens with request code 500 and filter with 600; any other id returns without
        // starting anything.
        switch (view.getId()) {
            case R.id.head_right_icon:
                intent = new Intent(getActivity(), SearchActivity.class);
                requestCode = 500;
                break;
            case R.id.head_left_icon:
                intent = new Intent(getActivity(), FilterActivity.class);
                requestCode = 600;
                break;
            default:
                return;
        }
        startActivityForResult(intent, requestCode);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (clickHandler != null) {
            // Dropping queued click messages keeps a delayed click from starting an activity after
            // the view is gone.
            clickHandler.removeCallbacksAndMessages(null);
            clickHandler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops LocationHelper's location updates whenever the fragment is no longer visible.
        LocationHelper.getInstance(getActivity()).stopLocation();
    }
}
