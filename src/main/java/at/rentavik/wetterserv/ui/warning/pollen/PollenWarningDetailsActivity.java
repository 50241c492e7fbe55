/*
 * Builds the pollen warning details fragment from the PollenWarningInfo passed in the intent.
 */
package at.rentavik.wetterserv.ui.warning.pollen;

import androidx.fragment.app.Fragment;

import ui.base.BaseFragmentActivity;
import pollenfragment.PollenWarningDetailsFragment;
import warninginfo.PollenWarningInfo;

public class PollenWarningDetailsActivity extends BaseFragmentActivity {

  @Override
  protected Fragment createFragment() {
    // A missing extra passes null to newInstance.
    PollenWarningInfo pollenWarningInfo = (PollenWarningInfo)getIntent().getSerializableExtra("EXTRA_POLLEN_WARNING_INFO");
    return PollenWarningDetailsFragment.newInstance(pollenWarningInfo);
  }
}
