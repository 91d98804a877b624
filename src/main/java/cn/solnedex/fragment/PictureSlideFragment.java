/*
 * Shows one full-size picture loaded from a URL argument, and closes the host activity with a fade
 * when the picture is tapped.
 */
package cn.solnedex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.solnedex.R;

import com.bumptech.glide.Glide;

@SuppressLint("ValidFragment")
public class PictureSlideFragment extends Fragment{
	private String url;
	private Activity activity;

	/**
	 * The system re-creates fragments through a public no-argument constructor. The arguments
	 * bundle set in newInstance is restored with it, so url still reaches onCreate.
	 */
	public PictureSlideFragment() {
	}

	public static PictureSlideFragment newInstance(Activity activity,String url) {
		PictureSlideFragment pictureSlideFragment = new PictureSlideFragment(activity);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		pictureSlideFragment.setArguments(bundle);
		return pictureSlideFragment;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is not null-checked, so the fragment must be created through newInstance.
		this.url = getArguments().getString("url");
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_picture_slide, container,false);
		ImageView imageView = (ImageView) view.findViewById(R.id.slide_picture);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
				// Called after finish() so that the alpha animations replace the default exit
				// transition.
				getActivity().overridePendingTransition(R.anim.in_alpha_dt,R.anim.out_alpha_dt);
			}
		});
		Glide.with(this.getActivity ()).load(url).into(imageView);
		return view;
	}
	
	/**
	 * The activity given here is kept only in the activity field. Re-creation goes through the
	 * no-argument constructor instead.
	 */
	public PictureSlideFragment(Activity activity){
		super();
		this.activity = activity;
	}
}
