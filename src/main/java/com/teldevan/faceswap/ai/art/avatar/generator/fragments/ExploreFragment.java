/*
 * Builds the explore screen: three feature entries that navigate to other destinations, plus a
 * premium card that opens PremiumScreen. onAttach requires the host activity to implement
 * ExploreFragmentCallBack, and onDetach clears that reference again. onCreateView records the
 * current fragment name on the CommonMethods singleton, sets the shared header text on
 * HomeNewActivity, hides the premium card in portrait mode and hides the avatars entry when the
 * remote flag turns it off. Each entry click navigates through the NavController and then reports
 * to the callback with true.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.fragments;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.PremiumScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.ExploreFragmentCallBack;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

public class ExploreFragment extends Fragment {
    /**
     * Looked up from the activity's nav host in onCreateView, so it is null until the view has
     * been created; all three entry listeners use it.
     */
    public NavController navController;
    /**
     * Set in onAttach and cleared in onDetach, so a click that arrives after detaching must see
     * null; each listener checks for that.
     */
    public ExploreFragmentCallBack callBack;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching fails at once with ClassCastException when the host does not implement the
        // callback, rather than failing later on the first click.
        if (context instanceof ExploreFragmentCallBack) {
            callBack= (ExploreFragmentCallBack) context;
        }else {
            throw new ClassCastException(context.toString() + " must implement ExploreFragmentCallBack");
        }


    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity so a detached fragment does not keep it reachable.
        callBack=null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore, container, false);
        // The singleton instance can be null, so every use of it in this method is guarded.
        CommonMethods commonMethods=CommonMethods.INSTANCE;
        if(commonMethods!=null){
            commonMethods.currentFragment="ExploreFragment";
        }

        // Both static references on HomeNewActivity must be set before the shared header text is
        // changed.
        if (HomeNewActivity.homeActivity!=null) {
            if (HomeNewActivity.headText!=null) {
                HomeNewActivity.headText.setText(R.string.explore);
                HomeNewActivity.headText.setSelected(true);
            }
        }




        // Resolved through the activity rather than this fragment's view, so the activity layout
        // must contain nav_host_fragment; Navigation throws IllegalStateException when no
        // controller is found there.
        navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment);
        TextView faceswapTxt = view.findViewById(R.id.faceswapTxt);
        TextView aiAvatarsTxt = view.findViewById(R.id.aiAvatarsTxt);
        TextView aiPortraitsTxt = view.findViewById(R.id.aiProtraitTxt);
        TextView aiprotraitTxt = view.findViewById(R.id.aiProtrait);
        TextView aiavatarTxt = view.findViewById(R.id.aiAvatar);
        TextView tittle = view.findViewById(R.id.tittle);
        TextView upgradeTo = view.findViewById(R.id.upgradeTo);
        TextView proTextCard = view.findViewById(R.id.proTextCard);
        TextView subContent = view.findViewById(R.id.subContent);
        TextView tryPro = view.findViewById(R.id.tryPro);
        RelativeLayout faceswapRel = view.findViewById(R.id.faceswapRel);
        RelativeLayout aiAvatarsRel = view.findViewById(R.id.aiAvatarsRel);
        RelativeLayout aiPortraitsRel = view.findViewById(R.id.aiPortraitsRel);
        CardView go_pro = view.findViewById(R.id.go_pro);


        // Every label is put in the selected state; a TextView using marquee ellipsizing only
        // scrolls while it is selected.
        faceswapTxt.setSelected(true);
        aiAvatarsTxt.setSelected(true);
        aiPortraitsTxt.setSelected(true);
        upgradeTo.setSelected(true);
        proTextCard.setSelected(true);
        subContent.setSelected(true);
        tryPro.setSelected(true);
        aiprotraitTxt.setSelected(true);
        aiavatarTxt.setSelected(true);
        tittle.setSelected(true);
        // Shared by the face-swap and portrait listeners; the avatars listener builds identical
        // options inline.
        NavOptions options = new NavOptions.Builder()
                .setEnterAnim(R.anim.slide_in_right)
                .setExitAnim(R.anim.slide_out_left)
                .build();

        if(commonMethods!=null) {
            // In portrait mode the premium card is removed from layout entirely (GONE), so it also
            // stops taking space.
            if (commonMethods.isPortraitMode) {
                go_pro.setVisibility(View.GONE);
            }
        }

        go_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(view.getContext(), PremiumScreen.class);
                // The string tells PremiumScreen which entry point opened it.
                intent.putExtra("enablePremiumFlowAndChooseAction", "homeProTopRight");
                // A local of the same name shadows the outer NavOptions; this one holds the
                // activity transition using the same slide animations.
                ActivityOptions options = ActivityOptions.makeCustomAnimation(
                        view.getContext(), R.anim.slide_in_right, R.anim.slide_out_left);
                startActivity(intent, options.toBundle());
            }
        });

        RemoteValues remotevalues = RemoteValues.instance;
        // The entry is hidden only when RemoteValues exists and its flag is false; when the
        // instance is null, the entry stays visible.
        if (remotevalues != null && !remotevalues.aiAvatarsEnabled) {
            aiAvatarsRel.setVisibility(View.GONE);
        }else{
            aiAvatarsRel.setVisibility(View.VISIBLE);
        }

        faceswapRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation happens first, then the host is told a feature fragment was selected,
                // provided the fragment is still attached.
                navController.navigate(R.id.action_explore_to_faceSwapMagic,null,options);
                if (callBack!=null) {
                    callBack.setFragmentSelection(true);
                }
            }
        });
        aiAvatarsRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavOptions navOptions = new NavOptions.Builder()
                        .setEnterAnim(R.anim.slide_in_right)
                        .setExitAnim(R.anim.slide_out_left)
                        .build();

                navController.navigate(R.id.action_explore_to_aiAvatars,null,navOptions);
                if (callBack!=null) {
                    callBack.setFragmentSelection(true);
                }
            }
        });
        aiPortraitsRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigate(R.id.action_explore_to_aiPortraits,null,options);
                if (callBack!=null) {
                    callBack.setFragmentSelection(true);
                }
            }
        });


        return view;
    }

}
