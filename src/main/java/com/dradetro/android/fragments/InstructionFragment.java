/*
 * Builds an instruction page whose position index travels in its arguments bundle, so it comes
 * back when the system recreates the fragment; every position inflates the same layout.
 */
package com.dradetro.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dradetro.android.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class InstructionFragment extends Fragment
{
    private static final String ARG_PARAM = "inst_i";

    private int instPosition;

    public static InstructionFragment newInstance(int position)
    {
        InstructionFragment fragment = new InstructionFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_PARAM, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Arguments are missing only if the fragment was built without newInstance; instPosition
        // then stays 0.
        if (getArguments() != null)
        {
            instPosition = getArguments().getInt(ARG_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_instruction, container, false);
    }
}
