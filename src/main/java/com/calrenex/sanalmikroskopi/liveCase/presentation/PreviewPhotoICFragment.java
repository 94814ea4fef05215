/*
 * Shows a screenshot bitmap handed over by the hosting activity and lets the user discard it, save
 * it as a JPEG in app storage, or save it and wrap it as an image file entry. onCreateView pulls
 * the bitmap from the activity, so the host must implement ScreenShotBitmapResource. Closing is
 * left to the host through OnFragmentInteractionListener, which is bound in onAttach and cleared
 * in onDetach. The save and send buttons both go through saveLocal, which returns the written path
 * or null.
 */
package com.calrenex.sanalmikroskopi.liveCase.presentation;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.calrenex.sanalmikroskopi.R;
import com.calrenex.sanalmikroskopi.tpCore.coreDomain.model.TelepathFile;
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.DbHelper;
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.FileHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * IC Only - this fragment show only taken screenshot
 */
public class PreviewPhotoICFragment extends Fragment {
    /**
     * Bundle key that newInstance writes and onCreate reads back into icId.
     */
    private static final String ARG_CONS_ID = "PreviewPhotoICFragment.CONS_ID";
    private static final String ARG_IMAGE = "PreviewPhotoICFragment.IMAGE";
    private OnFragmentInteractionListener mListener;
    private ImageView preview;
    private ImageButton btnPhotoPreviewDelete;
    private ImageButton btnPhotoPreviewSaveLocal;
    private ImageButton btnPhotoPreviewSend;
    /**
     * Bitmap taken from the host activity in onCreateView; saveLocal writes this same instance to
     * disk.
     */
    private Bitmap image;
    private int icId;

    /**
     * The host activity must implement this, because onCreateView casts requireActivity() to it
     * and that cast throws ClassCastException otherwise.
     */
    public interface ScreenShotBitmapResource {
        Bitmap getBitmap();
    }

    public PreviewPhotoICFragment() {
        // Required empty public constructor
    }

    /**
     * Only the id goes into the arguments; the bitmap does not travel in the Bundle and is read
     * from the activity each time the view is created.
     */
    public static PreviewPhotoICFragment newInstance(int consId) {
        PreviewPhotoICFragment fragment = new PreviewPhotoICFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CONS_ID, consId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment was built without newInstance, the arguments are null and icId keeps its
        // default of 0.
        if (getArguments() != null) {
            icId = getArguments().getInt(ARG_CONS_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        image = ((ScreenShotBitmapResource)this.requireActivity()).getBitmap();
        View rootView = inflater.inflate(R.layout.fragment_preview_photo, container, false);
        preview = rootView.findViewById(R.id.imgPhotoPreview);
        btnPhotoPreviewDelete = rootView.findViewById(R.id.btnPhotoPreviewDelete);
        btnPhotoPreviewSaveLocal = rootView.findViewById(R.id.btnPhotoPreviewSaveLocal);
        btnPhotoPreviewSend = rootView.findViewById(R.id.btnPhotoPreviewSend);
        btnPhotoPreviewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePhoto();
            }
        });
        btnPhotoPreviewSaveLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves with the "saved" toast and then asks the host to close the fragment.
                saveLocal(true, true);
            }
        });
        btnPhotoPreviewSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPhotoAndSave();
            }
        });

        preview.setImageBitmap(image);

        return rootView;
    }

    /**
     * Calls saveLocal(true, false), so the fragment is closed but the "saved" toast is skipped
     * because the "sending" toast is already shown; on a failed write it stops early.
     */
    private void sendPhotoAndSave() {
        Toast.makeText(getActivity(), getString(R.string.sending_photo), Toast.LENGTH_SHORT).show();
        String filePath = saveLocal(true, false);
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        ArrayList<TelepathFile> files = new ArrayList<>();
        File file = new File(filePath);
        // Wraps the saved file as a TelepathFile of type "image", using the file's own name.
        files.add(new TelepathFile(file, file.getName(), "image", null));
    }

    private String saveLocal(boolean closeFragment, boolean showMessage)  {
        // Every save lands in the same fixed subfolder of the app folder.
        String dirPath =  FileHelper.getAppFolderPath() + "/telepathMedia/unknown_patient";
        String fileName = DbHelper.getUserNameFromSP(getContext());
        // Spaces in the stored user name become underscores, e.g. "lab user" gives the base name
        // "lab_user.jpg".
        fileName = fileName.replace(" ", "_");
        String path = FileHelper.getFullFileNameWithNoConflict(dirPath, fileName + ".jpg");
        // An empty or null result from the writer counts as failure: an error toast is shown, null
        // is returned and the fragment stays open.
        String pathResult = FileHelper.writeBitmapToDisk(image, path, 0);
        if (TextUtils.isEmpty(pathResult)) {
            Toast.makeText(getContext(), "filed to write image", Toast.LENGTH_SHORT).show();
            return null;
        }
        if (showMessage) {
            Toast.makeText(getContext(), getString(R.string.saved), Toast.LENGTH_SHORT).show();
        }
        // The close request comes only after a successful write, so a failed save leaves the
        // preview on screen.
        if (closeFragment) {
            if (mListener != null) {
                mListener.onCloseFragment(PreviewPhotoICFragment.this);
            }
        }
        // Returns the planned path from getFullFileNameWithNoConflict rather than pathResult.
        return path;
    }

    /**
     * Only asks the host to close the fragment; this method does not touch any file itself.
     */
    private void deletePhoto() {
        if (mListener != null) {
            mListener.onCloseFragment(PreviewPhotoICFragment.this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context without the listener leaves mListener null, so close requests are quietly
        // skipped.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so that no close callback reaches an activity the fragment has left.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onCloseFragment(Fragment fragment);
    }
}
