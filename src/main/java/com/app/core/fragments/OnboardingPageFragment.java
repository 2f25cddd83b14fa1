/*
 * Fills one introduction page from three parallel static arrays in OnBoardingActivity: images,
 * titles and contents.
 */
package com.app.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quabeto.talkcampus.R;
import com.quabeto.talklife.OnBoardingActivity;

/**
 * One page of the introduction: the image, title and text at the index given as INDEX.
 */
public class OnboardingPageFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_onboarding_page, container, false);
    // getInt returns 0 when INDEX is missing. The index must lie within all three arrays, or the
    // lookups below throw ArrayIndexOutOfBoundsException.
    int index = requireArguments().getInt("INDEX");
    ((ImageView) view.findViewById(R.id.iv_image)).setImageResource(OnBoardingActivity.onboardingImages[index]);
    ((TextView) view.findViewById(R.id.tv_title)).setText(OnBoardingActivity.onboardingTitles[index]);
    ((TextView) view.findViewById(R.id.tv_content)).setText(OnBoardingActivity.onboardingContents[index]);
    return view;
  }
}
