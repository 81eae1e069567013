/*
 * Inflates each layout in LAYOUTS under the app theme and checks that every listed id resolves to
 * a view of the listed class, then checks two initial texts. Layout and id names are turned into
 * resource ids by reflection on the generated R.layout and R.id classes. A class name without a
 * dot is resolved against PACKAGES in order. Mismatches from all layouts are collected and
 * reported in one assertion, while an unknown resource or class name aborts the test at once. The
 * Robolectric config uses a plain Application, so no app startup code runs before inflation.
 */
package com.example.xhc.zijidedian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every layout the code names inflates, and holds each id the code binds or looks up in it with the
 * class the code casts to (taken from the *_ViewBinding files and the findViewById casts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    /** layout, then "id Class" for each view; a class without a package is looked up in PACKAGES. */
    private static final String[][] LAYOUTS = {
        {"activity_big_image", "photo_view com.github.chrisbanes.photoview.PhotoView"},
        {"activity_chatting", "head_left_icon ImageView", "head_right_icon ImageView", "head_title TextView",
                "btn_chat_voice ImageView", "btn_face ImageView", "btn_more ImageView",
                "record_btn com.example.xhc.zijidedian.view.weight.audioRecorder.AudioRecorderButton",
                "btn_send ImageView", "chat_list_view ListView", "chat_view_parent_layout LinearLayout",
                "FaceRelativeLayout com.example.xhc.zijidedian.view.weight.emojicon.FaceRelativeLayout",
                "recorder_layout LinearLayout", "id_recorder_dialog_icon ImageView",
                "id_recorder_dialog_voice ImageView", "id_recorder_dialog_label TextView",
                "ll_facechoose RelativeLayout", "ll_morechoose RelativeLayout", "btn_album View",
                "btn_take_photo View"},
        {"activity_filter", "range_seekbar SeekBar", "man_ll LinearLayout", "woman_ll LinearLayout",
                "limitless_ll LinearLayout", "iv_man ImageView", "iv_woman ImageView",
                "iv_limitless ImageView", "tv_man TextView", "tv_woman TextView", "tv_limitless TextView",
                "tv_range TextView", "min_age TextView", "max_age TextView",
                "age_seekbar com.example.xhc.zijidedian.view.weight.seekbar.RangeSeekBar",
                "head_left_icon ImageView", "head_title TextView", "head_right_icon ImageView"},
        {"activity_follow_list", "people_recycler_view RecyclerView",
                "refresh_layout com.scwang.smartrefresh.layout.api.RefreshLayout", "head_title TextView",
                "head_right_icon TextView", "head_left_icon View"},
        {"activity_homepage_second_level_msg", "head_left_icon ImageView", "head_title TextView",
                "head_right_icon ImageView", "recycler_view RecyclerView"},
        {"activity_home_page_shopping", "progressbar ProgressBar",
                "shopping_webview com.example.xhc.zijidedian.view.weight.webview.X5WebView",
                "head_view_background RelativeLayout", "head_left_icon ImageView", "head_title TextView",
                "head_right_icon ImageView"},
        {"activity_sub_page", "head_left_icon ImageView", "head_title TextView", "head_right_icon TextView",
                "listView ListView"},
        {"activity_main", "main_frame_layout FrameLayout", "rg_bottom RadioGroup",
                "rb_shopkeeper cn.bingoogolapple.badgeview.BGABadgeRadioButton",
                "rb_shopping cn.bingoogolapple.badgeview.BGABadgeRadioButton",
                "rb_chat cn.bingoogolapple.badgeview.BGABadgeRadioButton",
                "rb_myself cn.bingoogolapple.badgeview.BGABadgeRadioButton",
                "rb_classify cn.bingoogolapple.badgeview.BGABadgeRadioButton",
                "rb_book_city cn.bingoogolapple.badgeview.BGABadgeRadioButton"},
        {"activity_shop_keeper_goods_shelves", "head_title TextView", "head_left_icon ImageView",
                "head_right_icon TextView", "head_view_background RelativeLayout",
                "shopping_webview com.example.xhc.zijidedian.view.weight.webview.X5WebView",
                "progressbar ProgressBar"},
        {"fragment_shopping", "head_title TextView", "head_left_icon ImageView", "head_right_icon TextView",
                "head_view_background RelativeLayout",
                "shopping_webview com.example.xhc.zijidedian.view.weight.webview.X5WebView",
                "progressbar ProgressBar"},
        {"activity_my_black_list", "head_title TextView", "black_list_recyclerview RecyclerView",
                "refresh_layout com.scwang.smartrefresh.layout.api.RefreshLayout", "none_black_list TextView"},
        {"activity_myself", "head_title TextView", "head_right_icon TextView",
                "image_banner com.youth.banner.Banner", "tv_user_name TextView", "sex_icon ImageView",
                "ll_sex_age_layout LinearLayout", "age_text TextView", "tv_constellation TextView",
                "tv_autograph TextView", "tv_follows TextView", "head_left_icon View"},
        {"activity_myself_detail_edit", "head_right_icon TextView", "head_title TextView",
                "tv_nick_name TextView", "tv_user_id TextView", "tv_birthday TextView",
                "tv_autograph TextView", "nick_name_layout RelativeLayout", "user_id_layout RelativeLayout",
                "birth_layout RelativeLayout", "autograh_layout RelativeLayout", "head_left_icon View"},
        {"activity_myselft_shopkeeper", "my_toolbar Toolbar", "my_appbar_layout AppBarLayout",
                "my_recycler_view RecyclerView", "iv_user_bg ImageView", "parent_layout CoordinatorLayout",
                "refresh_layout com.scwang.smartrefresh.layout.api.RefreshLayout", "ll_commit LinearLayout",
                "btn_send Button", "et_comment EditText", "btn_right ImageView", "tv_user_autograph TextView",
                "iv_user_image ImageView", "tv_user_name TextView"},
        {"activity_show_new_message", "head_left_text TextView", "head_right_text TextView",
                "no_msg_text TextView", "msg_list RecyclerView",
                "refresh_layout com.scwang.smartrefresh.layout.api.RefreshLayout"},
        {"activity_show_release", "head_left TextView", "head_right TextView", "et_content EditText",
                "gv_select_pic GridView"},
        {"activity_commodity_release_classity", "head_title TextView", "head_right_icon TextView",
                "first_level_recycler_view RecyclerView", "second_level_recycler_view RecyclerView",
                "head_left_icon View"},
        {"activity_nearby_release_commodity", "head_right_icon TextView", "head_title TextView",
                "release_commodity_title EditText", "goods_describe EditText", "number_words TextView",
                "add_photo_recycler_view RecyclerView", "add_photo_layout LinearLayout",
                "location_layout LinearLayout", "city_name TextView", "distinct_name TextView",
                "cb_commodity_quality CheckBox", "tv_choose_classify TextView", "commodity_price TextView",
                "head_left_icon View", "price_layout View", "choose_classify_layout View", "btn_release View"},
        {"activity_other_shopkeeper_show", "my_toolbar Toolbar", "my_appbar_layout AppBarLayout",
                "my_recycler_view RecyclerView",
                "refresh_layout com.scwang.smartrefresh.layout.api.RefreshLayout", "tv_user_name TextView",
                "tv_autograph TextView", "bg_image ImageView", "user_head_image ImageView"},
        {"activity_shopkeeper", "image_banner com.youth.banner.Banner", "ll_private_chat LinearLayout",
                "ll_action_follow LinearLayout", "iv_follow ImageView", "tv_follow TextView",
                "tv_user_name TextView", "distance_layout LinearLayout", "people_distance TextView",
                "age_text TextView", "tv_constellation TextView", "tv_autograph TextView",
                "sex_icon ImageView", "ll_sex_age_layout LinearLayout", "rcl_shopkeeper_show RecyclerView",
                "rcl_shopkeeper_commodity RecyclerView", "tv_no_shopkeeper_show TextView",
                "tv_no_commodity TextView", "rl_shopkeeper_show RelativeLayout",
                "rl_shopkeeper_goods RelativeLayout", "head_title TextView", "head_left_icon ImageView",
                "head_right_icon ImageView"},
        {"fragment_forgot_pass", "my_toolbar Toolbar", "toolbar_title TextView", "tv_not_same TextView",
                "et_phone_num EditText", "tv_send_verification Button", "et_verification_code EditText",
                "et_new_password EditText", "et_confirm_pwd EditText", "btn_complete Button"},
        {"fragment_login", "my_toolbar Toolbar", "toolbar_title TextView", "login_account EditText",
                "iv_account_clear ImageView", "iv_account_arrow ImageView", "line_view View",
                "ll_arrows_area LinearLayout", "login_image de.hdodenhof.circleimageview.CircleImageView",
                "mini_pwd_tips TextView", "iv_password_visibility ImageView", "login_password EditText",
                "btn_login Button", "iv_wechat_login ImageView", "iv_qq_login ImageView",
                "btn_forgot_password Button", "parent_layout RelativeLayout"},
        {"fragment_my", "my_icon ImageView", "my_name TextView", "my_id TextView", "num_of_follow TextView",
                "num_of_fans TextView", "tips_circle ImageView", "rl_item_personal View",
                "my_selling_layout View", "my_bought_layout View", "my_wallet_layout View",
                "my_dynamic_layout View", "my_shop_manager_layout View", "my_receiving_address_layout View",
                "my_setting_layout View"},
        {"fragment_myself", "rl_item_personal RelativeLayout", "rl_item_settings RelativeLayout",
                "my_id TextView", "my_name TextView", "my_icon de.hdodenhof.circleimageview.CircleImageView",
                "head_left_icon TextView", "head_right_icon TextView", "head_title TextView",
                "rl_item_apply_supplier RelativeLayout", "rl_item_my_supplier RelativeLayout",
                "rl_item_agent RelativeLayout", "rl_recruit_agent RelativeLayout",
                "rl_preferential_opening_agent RelativeLayout", "rl_item_album RelativeLayout",
                "rl_item_wallet RelativeLayout", "rl_item_black_list RelativeLayout",
                "rl_item_pick_up RelativeLayout", "rl_item_sold RelativeLayout",
                "rl_item_my_shop RelativeLayout", "rl_item_receiving_address RelativeLayout"},
        {"fragment_shopkeeper", "head_title TextView", "head_left_icon ImageView",
                "head_right_icon ImageView",
                "my_card_view com.example.xhc.zijidedian.view.weight.cardview.SwipeFlingAdapterView"},
        {"fragment_discover",
                "selling_nearby com.example.xhc.zijidedian.view.weight.discover.DiscoverTypefaceTextView",
                "people_nearby com.example.xhc.zijidedian.view.weight.discover.DiscoverTypefaceTextView",
                "dynamic_nearby com.example.xhc.zijidedian.view.weight.discover.DiscoverTypefaceTextView",
                "selling_point View", "people_point View", "dynamic_point View",
                "iv_dynamic_release ImageView", "iv_selling_release ImageView",
                "discover_main_frame_layout com.example.xhc.zijidedian.view.weight.viewpager.MyViewPager",
                "selling_nearby_layout View", "people_nearby_layout View", "dynamic_nearby_layout View"},
        {"fragment_discover_nearby_dynamic",
                "refresh_layout com.scwang.smartrefresh.layout.api.RefreshLayout",
                "dynamic_recycler_view RecyclerView", "et_comment EditText", "btn_send Button",
                "ll_commit LinearLayout", "parent_layout LinearLayout"},
        {"fragment_discover_nearby_people", "people_recycler_view RecyclerView",
                "refresh_layout com.scwang.smartrefresh.layout.api.RefreshLayout"},
        {"fragment_discover_nearby_selling",
                "refresh_layout com.scwang.smartrefresh.layout.api.RefreshLayout",
                "label_recycler_view RecyclerView", "goods_recycler_view RecyclerView"},
        {"dialog_del_show", "btn_cancel Button", "btn_confirm Button"},
        {"dialog_report", "btn_pull_black Button", "btn_anonymous_report Button", "btn_cancel Button"},
        {"activity_wxentry",},
        {"recycler_item_discover_label", "item_label TextView", "selected_line View"},
        {"item_classify_first_level", "first_level_title TextView",
                "first_level_parent_layout RelativeLayout"},
        {"item_classify_second_level", "second_level_title TextView",
                "second_level_parent_layout RelativeLayout"},
        {"layout_empty_nearby_selling_view",},
        {"item_discover_nearby_people", "people_image ImageView", "people_name TextView",
                "people_distance TextView", "people_distance_units TextView", "people_time TextView",
                "age_text TextView", "sex_icon ImageView", "ll_sex_age_layout LinearLayout",
                "item_nearby_people_layout RelativeLayout", "people_signature TextView"},
        {"item_discover_goods_list", "goods_image ImageView", "goods_describe TextView",
                "goods_new_price TextView", "goods_old_price TextView", "goods_distance TextView",
                "distance_units TextView", "goods_quality TextView", "goods_list_layout RelativeLayout"},
        {"item_discover_goods_list2", "convert_layout RelativeLayout", "above_layout RelativeLayout",
                "bottom_layout RelativeLayout", "image_banner com.youth.banner.Banner",
                "commodity_describe TextView", "price TextView", "goods_old_price TextView",
                "goods_quality TextView", "user_head_image de.hdodenhof.circleimageview.CircleImageView",
                "tv_user_name TextView", "tv_distance TextView", "tv_units TextView",
                "tv_intervalTime TextView"},
        {"item_base_second_level_msg", "view_stub ViewStub"},
        {"view_stub_novel_text", "tv_time TextView", "tv_novel_text TextView", "iv_user_image ImageView"},
        {"view_stub_image_text_no_head", "msg_image ImageView", "msg_title TextView", "msg_desc TextView",
                "tv_time TextView", "parent_layout LinearLayout"},
        {"view_stub_image_text_with_head", "tv_time TextView", "msg_title TextView", "msg_describe TextView",
                "iv_user_image ImageView", "msg_image ImageView", "parent_layout RelativeLayout"},
        {"view_stub_image_text_list", "tv_time TextView", "image_show ImageView",
                "recycler_view RecyclerView"},
        {"item_image_text_list", "item_image de.hdodenhof.circleimageview.CircleImageView",
                "item_desc TextView", "parent_layout RelativeLayout"},
    };

    // support first: the code's Toolbar is android.support.v7.widget.Toolbar
    private static final String[] PACKAGES = {"android.support.v7.widget.", "android.support.design.widget.",
            "android.widget.", "android.view."};

    /**
     * Wrapping the application in R.style.AppTheme makes theme attributes used by the layouts and
     * their widgets resolve against the app's own theme rather than the application default.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /**
     * Turns a layout name from LAYOUTS into a freshly inflated, unattached view tree.
     */
    private View inflate(String layout) throws Exception {
        // The R fields are static, hence getInt(null); a name missing from R.layout throws
        // NoSuchFieldException, which fails the whole test instead of adding a fault.
        int id = R.layout.class.getField(layout).getInt(null);
        // Inflating against a throwaway FrameLayout with attachToRoot false gives the root's
        // layout_* attributes a parent to be read against, and still returns the layout's own root
        // view.
        return LayoutInflater.from(context).inflate(id, new FrameLayout(context), false);
    }

    /**
     * Maps the class part of a table entry to a Class for the instanceof check.
     */
    private static Class<?> viewClass(String name) throws ClassNotFoundException {
        // A dotted name is taken as fully qualified, for example "com.youth.banner.Banner" or
        // "de.hdodenhof.circleimageview.CircleImageView".
        if (name.contains(".")) return Class.forName(name);
        // Tries the prefixes in PACKAGES order and returns the first that loads. "Toolbar"
        // therefore becomes the support v7 Toolbar before android.widget.Toolbar is tried, while
        // "View" fails the first three prefixes and ends as android.view.View.
        for (String p : PACKAGES) {
            try {
                return Class.forName(p + name);
            } catch (ClassNotFoundException e) {
                // next package
            }
        }
        // Reached only when no prefix loads; the exception propagates and fails the test rather
        // than being collected.
        throw new ClassNotFoundException(name);
    }

    @Test
    public void layoutsHoldTheBoundViewsWithTheirClasses() throws Exception {
        // One message per mismatch, so a single run reports every bad id across all layouts
        // instead of stopping at the first.
        List<String> faults = new ArrayList<>();
        for (String[] row : LAYOUTS) {
            // Element 0 is the layout name; rows such as activity_wxentry that hold only a name
            // just check that the layout inflates.
            View root = inflate(row[0]);
            // Starts at 1 because element 0 is the layout, not a view entry.
            for (int i = 1; i < row.length; i++) {
                // Each entry is "id Class" separated by exactly one space; index 0 is the R.id
                // field name and index 1 the class name.
                String[] idAndClass = row[i].split(" ");
                // findViewById searches the whole inflated tree. An unexpanded ViewStub is itself
                // the view with its id, which is why item_base_second_level_msg expects ViewStub
                // while the view_stub_* layouts are checked as rows of their own.
                View v = root.findViewById(R.id.class.getField(idAndClass[0]).getInt(null));
                // isInstance accepts subclasses and interface implementations, so "View" accepts
                // any view and a broader class only requires that the cast the code makes
                // succeeds.
                if (v == null || !viewClass(idAndClass[1]).isInstance(v)) {
                    // Example message: "activity_main: rg_bottom RadioGroup is missing", or the
                    // view's actual class name in place of "missing" when the type is wrong.
                    faults.add(row[0] + ": " + row[i] + " is " + (v == null ? "missing" : v.getClass().getName()));
                }
            }
        }
        // The fault list is the failure message, so every mismatch is printed together.
        assertTrue(faults.toString(), faults.isEmpty());
    }

    @Test
    public void initialTextsThatReleaseValidationComparesAgainst() throws Exception {
        // Only this layout's initial texts are checked; the view classes are already covered by
        // the LAYOUTS row.
        View root = inflate("activity_nearby_release_commodity");
        // The layout's initial text must equal R.string.choose_classify exactly; toString()
        // compares plain characters, and a missing or non-TextView view surfaces as an exception
        // rather than an assertion failure.
        assertEquals(context.getString(R.string.choose_classify),
                ((TextView) root.findViewById(R.id.tv_choose_classify)).getText().toString());
        // The same rule for commodity_price against R.string.price_text; a hard-coded or different
        // string in the layout fails here.
        assertEquals(context.getString(R.string.price_text),
                ((TextView) root.findViewById(R.id.commodity_price)).getText().toString());
    }
}
