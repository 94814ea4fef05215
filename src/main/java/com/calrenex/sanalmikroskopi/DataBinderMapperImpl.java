/*
 * Resolves Android data-binding layout resources to their binding classes and back. getDataBinder
 * first turns an R.layout id into a small local code through INTERNAL_LAYOUT_ID_LOOKUP. It then
 * checks the root view's tag against the one string expected for that layout before constructing
 * the binding. getLayoutId does the reverse lookup, from tag string to resource id, through
 * InnerLayoutIdLookup. convertBrIdToString names the variable ids declared in BR, and
 * collectDependencies returns three further mappers from other modules. All lookup tables are
 * static and filled once in class initializers, so when a layout is added or removed they must be
 * edited together with the switch.
 */
package com.calrenex.sanalmikroskopi;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calrenex.sanalmikroskopi.databinding.ActivityMyProfileBindingImpl;
import com.calrenex.sanalmikroskopi.databinding.BackgroundOperationsActivityLayoutBindingImpl;
import com.calrenex.sanalmikroskopi.databinding.BalanceFragmentLayoutBindingImpl;
import com.calrenex.sanalmikroskopi.databinding.CaseBodyFragmentLayoutBindingImpl;
import com.calrenex.sanalmikroskopi.databinding.CaseBodyReplyRowBindingImpl;
import com.calrenex.sanalmikroskopi.databinding.CaseBodySelfReplyRowBindingImpl;
import com.calrenex.sanalmikroskopi.databinding.CaseDetailViewBindingImpl;
import com.calrenex.sanalmikroskopi.databinding.DashboardActivityLayoutBindingImpl;
import com.calrenex.sanalmikroskopi.databinding.EducationMaterialLayoutBindingImpl;
import com.calrenex.sanalmikroskopi.databinding.LiveCaseActivityLayoutBindingImpl;
import com.calrenex.sanalmikroskopi.databinding.LoginPageBindingImpl;
import com.calrenex.sanalmikroskopi.databinding.PurchaseDetailFragmentLayoutBindingImpl;
import com.calrenex.sanalmikroskopi.databinding.SellingPageLayoutBindingImpl;
import com.calrenex.sanalmikroskopi.databinding.SendFileHolderFragmentLayoutBindingImpl;
import com.calrenex.sanalmikroskopi.databinding.SendMediaActivityBindingImpl;
import com.calrenex.sanalmikroskopi.databinding.SignUpActivityLayoutBindingImpl;
import com.calrenex.sanalmikroskopi.databinding.TabbedActivityBaseLayoutBindingImpl;
import com.calrenex.sanalmikroskopi.databinding.VideoPlayerExoLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends DataBinderMapper so the data-binding runtime can query it by resource id, by tag string
 * or by variable id.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 marks a
   * layout this mapper does not own; see the greater-than-zero test in both getDataBinder methods.
   */
  private static final int LAYOUT_ACTIVITYMYPROFILE = 1;

  private static final int LAYOUT_BACKGROUNDOPERATIONSACTIVITYLAYOUT = 2;

  private static final int LAYOUT_BALANCEFRAGMENTLAYOUT = 3;

  private static final int LAYOUT_CASEBODYFRAGMENTLAYOUT = 4;

  private static final int LAYOUT_CASEBODYREPLYROW = 5;

  private static final int LAYOUT_CASEBODYSELFREPLYROW = 6;

  private static final int LAYOUT_CASEDETAILVIEW = 7;

  private static final int LAYOUT_DASHBOARDACTIVITYLAYOUT = 8;

  private static final int LAYOUT_EDUCATIONMATERIALLAYOUT = 9;

  private static final int LAYOUT_LIVECASEACTIVITYLAYOUT = 10;

  private static final int LAYOUT_LOGINPAGE = 11;

  private static final int LAYOUT_PURCHASEDETAILFRAGMENTLAYOUT = 12;

  private static final int LAYOUT_SELLINGPAGELAYOUT = 13;

  private static final int LAYOUT_SENDFILEHOLDERFRAGMENTLAYOUT = 14;

  private static final int LAYOUT_SENDMEDIAACTIVITY = 15;

  private static final int LAYOUT_SIGNUPACTIVITYLAYOUT = 16;

  private static final int LAYOUT_TABBEDACTIVITYBASELAYOUT = 17;

  private static final int LAYOUT_VIDEOPLAYEREXOLAYOUT = 18;

  /**
   * Maps R.layout ids to the local codes above. The initial capacity of 18 equals the number of
   * entries put in the static block, so filling it needs no resizing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Each entry pairs a resource id with its local code. A layout missing here makes
    // getDataBinder return null for it, even if the switch has a case for that code.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_profile, LAYOUT_ACTIVITYMYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.background_operations_activity_layout, LAYOUT_BACKGROUNDOPERATIONSACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.balance_fragment_layout, LAYOUT_BALANCEFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.case_body_fragment_layout, LAYOUT_CASEBODYFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.case_body_reply_row, LAYOUT_CASEBODYREPLYROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.case_body_self_reply_row, LAYOUT_CASEBODYSELFREPLYROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.case_detail_view, LAYOUT_CASEDETAILVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dashboard_activity_layout, LAYOUT_DASHBOARDACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.education_material_layout, LAYOUT_EDUCATIONMATERIALLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_case_activity_layout, LAYOUT_LIVECASEACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_page, LAYOUT_LOGINPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchase_detail_fragment_layout, LAYOUT_PURCHASEDETAILFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.selling_page_layout, LAYOUT_SELLINGPAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.send_file_holder_fragment_layout, LAYOUT_SENDFILEHOLDERFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.send_media_activity, LAYOUT_SENDMEDIAACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sign_up_activity_layout, LAYOUT_SIGNUPACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tabbed_activity_base_layout, LAYOUT_TABBEDACTIVITYBASELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_player_exo_layout, LAYOUT_VIDEOPLAYEREXOLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown id yields the SparseIntArray default of 0, which skips the tag check and the
    // switch entirely and reaches the null return at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The expected tag has the form layout/<name>_0, the same strings used as keys in
      // InnerLayoutIdLookup. A null tag throws before any case is tried, so for a known layout a
      // missing tag never produces null.
      final Object tag = view.getTag();
      if(tag == null) {
        // A RuntimeException for a missing tag, as opposed to the IllegalArgumentException thrown
        // for a wrong tag, lets callers tell the two failures apart.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string. A known resource id with any other tag throws
      // IllegalArgumentException naming the layout and the tag received, rather than returning
      // null. Example: R.layout.login_page maps to 11, and only the tag "layout/login_page_0"
      // builds LoginPageBindingImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMYPROFILE: {
          // Calling equals on the literal means a tag of another type simply fails the match and
          // reaches the throw, without any cast.
          if ("layout/activity_my_profile_0".equals(tag)) {
            return new ActivityMyProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_BACKGROUNDOPERATIONSACTIVITYLAYOUT: {
          if ("layout/background_operations_activity_layout_0".equals(tag)) {
            return new BackgroundOperationsActivityLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for background_operations_activity_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_BALANCEFRAGMENTLAYOUT: {
          if ("layout/balance_fragment_layout_0".equals(tag)) {
            return new BalanceFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for balance_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CASEBODYFRAGMENTLAYOUT: {
          if ("layout/case_body_fragment_layout_0".equals(tag)) {
            return new CaseBodyFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for case_body_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CASEBODYREPLYROW: {
          if ("layout/case_body_reply_row_0".equals(tag)) {
            return new CaseBodyReplyRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for case_body_reply_row is invalid. Received: " + tag);
        }
        case  LAYOUT_CASEBODYSELFREPLYROW: {
          if ("layout/case_body_self_reply_row_0".equals(tag)) {
            return new CaseBodySelfReplyRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for case_body_self_reply_row is invalid. Received: " + tag);
        }
        case  LAYOUT_CASEDETAILVIEW: {
          if ("layout/case_detail_view_0".equals(tag)) {
            return new CaseDetailViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for case_detail_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARDACTIVITYLAYOUT: {
          if ("layout/dashboard_activity_layout_0".equals(tag)) {
            return new DashboardActivityLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_activity_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_EDUCATIONMATERIALLAYOUT: {
          if ("layout/education_material_layout_0".equals(tag)) {
            return new EducationMaterialLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for education_material_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVECASEACTIVITYLAYOUT: {
          if ("layout/live_case_activity_layout_0".equals(tag)) {
            return new LiveCaseActivityLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_case_activity_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINPAGE: {
          if ("layout/login_page_0".equals(tag)) {
            return new LoginPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_page is invalid. Received: " + tag);
        }
        case  LAYOUT_PURCHASEDETAILFRAGMENTLAYOUT: {
          if ("layout/purchase_detail_fragment_layout_0".equals(tag)) {
            return new PurchaseDetailFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for purchase_detail_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SELLINGPAGELAYOUT: {
          if ("layout/selling_page_layout_0".equals(tag)) {
            return new SellingPageLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for selling_page_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SENDFILEHOLDERFRAGMENTLAYOUT: {
          if ("layout/send_file_holder_fragment_layout_0".equals(tag)) {
            return new SendFileHolderFragmentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for send_file_holder_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SENDMEDIAACTIVITY: {
          if ("layout/send_media_activity_0".equals(tag)) {
            return new SendMediaActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for send_media_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGNUPACTIVITYLAYOUT: {
          if ("layout/sign_up_activity_layout_0".equals(tag)) {
            return new SignUpActivityLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sign_up_activity_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TABBEDACTIVITYBASELAYOUT: {
          if ("layout/tabbed_activity_base_layout_0".equals(tag)) {
            return new TabbedActivityBaseLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tabbed_activity_base_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEOPLAYEREXOLAYOUT: {
          if ("layout/video_player_exo_layout_0".equals(tag)) {
            return new VideoPlayerExoLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_player_exo_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is not in INTERNAL_LAYOUT_ID_LOOKUP, since every case
    // either returns or throws.
    return null;
  }

  /**
   * Variant for several root views. Only the tag of the first view is read; the others are not
   * inspected.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for a known layout with a tagged first view this method
      // returns null. An untagged first view still throws above.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: turns a tag such as "layout/login_page_0" into
   * R.layout.login_page.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the same "not found" value that the local code lookup
    // uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only after the null check, so an unknown tag cannot raise a
    // NullPointerException here.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the BR field name for an id. For example, 3 gives "model", and ids outside 0 to 4 give
   * null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on each call, so callers may change it without affecting later calls. The
   * capacity of 3 equals the number of mappers added, in the order shown.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.sylerex.cabpresentation.DataBinderMapperImpl());
    result.add(new com.sylerex.genericlistfragment.DataBinderMapperImpl());
    return result;
  }

  /**
   * Mirrors the constants in BR. Each id here must match the BR field of the same name, or
   * convertBrIdToString reports the wrong name for that id.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "caseInfoHolder");
      sKeys.put(2, "config");
      sKeys.put(3, "model");
      sKeys.put(4, "viewModel");
    }
  }

  /**
   * Keyed by the full tag string, which wraps the layout name as layout/<name>_0. Its keys are the
   * same literals tested in getDataBinder, so the two must change together, or getLayoutId and
   * getDataBinder will disagree about a layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/activity_my_profile_0", R.layout.activity_my_profile);
      sKeys.put("layout/background_operations_activity_layout_0", R.layout.background_operations_activity_layout);
      sKeys.put("layout/balance_fragment_layout_0", R.layout.balance_fragment_layout);
      sKeys.put("layout/case_body_fragment_layout_0", R.layout.case_body_fragment_layout);
      sKeys.put("layout/case_body_reply_row_0", R.layout.case_body_reply_row);
      sKeys.put("layout/case_body_self_reply_row_0", R.layout.case_body_self_reply_row);
      sKeys.put("layout/case_detail_view_0", R.layout.case_detail_view);
      sKeys.put("layout/dashboard_activity_layout_0", R.layout.dashboard_activity_layout);
      sKeys.put("layout/education_material_layout_0", R.layout.education_material_layout);
      sKeys.put("layout/live_case_activity_layout_0", R.layout.live_case_activity_layout);
      sKeys.put("layout/login_page_0", R.layout.login_page);
      sKeys.put("layout/purchase_detail_fragment_layout_0", R.layout.purchase_detail_fragment_layout);
      sKeys.put("layout/selling_page_layout_0", R.layout.selling_page_layout);
      sKeys.put("layout/send_file_holder_fragment_layout_0", R.layout.send_file_holder_fragment_layout);
      sKeys.put("layout/send_media_activity_0", R.layout.send_media_activity);
      sKeys.put("layout/sign_up_activity_layout_0", R.layout.sign_up_activity_layout);
      sKeys.put("layout/tabbed_activity_base_layout_0", R.layout.tabbed_activity_base_layout);
      sKeys.put("layout/video_player_exo_layout_0", R.layout.video_player_exo_layout);
    }
  }
}
