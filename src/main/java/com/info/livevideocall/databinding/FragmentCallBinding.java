/*
 * Looks up the call fragment's toggle and push buttons by id once, in the constructor, and exposes
 * them as final fields to the code that wires the call controls.
 */
package com.info.livevideocall.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.info.livevideocall.randomvideochat.R;

/**
 * Binding of R.layout.fragment_call.
 */
public class FragmentCallBinding extends BoundLayout {
    public final ToggleButton endCall;
    public final ToggleButton voiceBtn;
    public final ToggleButton muteBtn;
    public final Button cameraBtn;
    public final Button newbtn;

    public FragmentCallBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        endCall = root.findViewById(R.id.end_call);
        voiceBtn = root.findViewById(R.id.voice_btn);
        muteBtn = root.findViewById(R.id.mute_btn);
        cameraBtn = root.findViewById(R.id.camera_btn);
        newbtn = root.findViewById(R.id.newbtn);
        // Tagging the root lets DataBindingUtil return this binding again for the same view.
        setRootTag(root);
    }
}
