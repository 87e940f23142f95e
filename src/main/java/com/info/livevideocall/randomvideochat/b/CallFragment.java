/*
 * Shows the in-call controls and forwards each button press to the host activity through
 * CallListener, except the report button, which opens a choice dialog of reasons loaded from
 * resources.
 */
package com.info.livevideocall.randomvideochat.b;

import android.app.Activity;
import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.info.livevideocall.databinding.FragmentCallBinding;
import com.info.livevideocall.randomvideochat.R;
import com.yarolegovich.lovelydialog.LovelyChoiceDialog;

public class CallFragment extends Fragment implements View.OnClickListener {
    /**
     * Replaced by a new dialog on every press of the report button.
     */
    Dialog reportDialog;
    String[] reportReasons;
    FragmentCallBinding binding;
    CallListener listener;

    @Override
    public void onClick(View v) {
        // Only the five views given this listener in onViewCreated reach here.
        switch (v.getId()){
            case R.id.camera_btn:
                listener.onSwitchCamera();
                break;
            case R.id.end_call:
                listener.onEndCall();
                break;
            case R.id.mute_btn:
                // Passes the checked state the click has just set, so the listener gets the new
                // state.
                listener.onMuteToggled(binding.muteBtn.isChecked());
                break;
            case R.id.newbtn:
                reportDialog = new LovelyChoiceDialog(getActivity())
                        .setTopColorRes(R.color.colorGreen)
                        .setTitle(R.string.report_user)
                        .setIcon(R.drawable.user)
                        .setItems(reportReasons, new LovelyChoiceDialog.OnItemSelectedListener<String>() {
                            @Override
                            public void onItemSelected(int which, String text) {
                                // Indices follow the order of R.array.report; the toast texts are
                                // fixed here instead of using text, and any index past 2 shows
                                // nothing.
                                if (which == 0){
                                    Toast.makeText(getActivity(), "Fake Gender", Toast.LENGTH_SHORT).show();
                                }else if (which == 1){
                                    Toast.makeText(getActivity(), "Pornography", Toast.LENGTH_SHORT).show();
                                }else if (which == 2){
                                    Toast.makeText(getActivity(), "Others", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .show();

                break;
            case R.id.voice_btn:
                listener.onVideoToggled(binding.voiceBtn.isChecked());
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onClick reads the toggle states through it.
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_call,container,false);
        return binding.getRoot();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.endCall.setOnClickListener(this);
        binding.voiceBtn.setOnClickListener(this);
        binding.cameraBtn.setOnClickListener(this);
        binding.muteBtn.setOnClickListener(this);
        binding.newbtn.setOnClickListener(this);


        // The report dialog's items come from this array, loaded once per view creation.
        reportReasons = getResources().getStringArray(R.array.report);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement CallListener, and onClick
        // assumes this field is set.
        listener= (CallListener) activity;
    }

    /**
     * The two boolean methods receive the toggle's checked state right after the click.
     */
    public interface CallListener{
        void onVideoToggled(boolean isVideoOff);
        void onMuteToggled(boolean isMute);
        void onEndCall();
        void onSwitchCamera();
    }
}
