/*
 * Builds the detail view of one consultation: the sender's name and photo, a collapsible receiver
 * list, the message, and each reply as a chat bubble. The host must call setConsultation,
 * setFabListener and setEduMat before onCreateView, because the view is built once from those
 * fields. A scroll listener calls the fab listener's onHide at the bottom of scrollable content
 * and onShow elsewhere. Replies by the stored current user get a blue bubble, white text and the
 * photo on the right. Tapping a reply photo opens ProfileActivity for its sender, and
 * updateConsMessage later refreshes the message text.
 */
package com.calrenex.sanalmikroskopi.consultation.presentation.casedetailbodypresentation;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.blogc.android.views.ExpandableTextView;

import com.squareup.picasso.Picasso;
import com.calrenex.sanalmikroskopi.R;
import com.calrenex.sanalmikroskopi.consultation.model.ConsDetailReceiverOpenerInterface;
import com.calrenex.sanalmikroskopi.consultation.model.Consultation;
import com.calrenex.sanalmikroskopi.consultation.model.ConsultationReply;
import com.calrenex.sanalmikroskopi.profile.presentation.ProfileActivity;
import com.calrenex.sanalmikroskopi.tpCore.AppDataHolder;
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.expert.domain.model.MinimalExpertForListing;
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.DbHelper;
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.helpers.NetworkHelper;
import com.calrenex.sanalmikroskopi.tpCore.coreFeatures.network.RetrofitTelepathClient;
import com.calrenex.sanalmikroskopi.tpCore.corePresentation.views.GeneralViewHelper;

public class ConsultationBodyFragment extends Fragment {

	/**
	 * Read once in onCreateView, so it must be set before the view is created; when null, only an
	 * empty layout is returned.
	 */
	private Consultation consultation;
	/**
	 * Optional; every call to it is null-checked.
	 */
	private IShowHideViewOnScrollListener fabListener;

	/**
	 * Assigned only in onCreateView and only when consultation is non-null, which
	 * updateConsMessage relies on.
	 */
	private ExpandableTextView consMessageTv;

	public void setEduMat(boolean eduMat) {
		isEduMat = eduMat;
	}

	/**
	 * Decides whether the message view is VISIBLE or GONE, so it must be set before onCreateView.
	 */
	private boolean isEduMat = false;

	/**
	 * Compares the total content height, including padding, with the viewport. For example,
	 * padding 10+10 with a 700 px child in an 800 px view gives 720, which is not scrollable, and
	 * a view with no child is never scrollable.
	 */
	private boolean isScrollable(ScrollView scrollView) {
		View scrollViewChild = scrollView.getChildAt(0);
		if (scrollViewChild == null)
			return false;
		boolean boolReturn = scrollView.getPaddingTop() + scrollViewChild.getHeight()
				+ scrollView.getPaddingBottom() > scrollView.getHeight();
		return boolReturn;
	}

	/**
	 * Callback the host gets as the content scrolls, used to show or hide its floating button.
	 */
	public interface IShowHideViewOnScrollListener {
		void onShow();

		void onHide();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.consultation_detail_fragment_layout, container,
				false);
		final ScrollView scParent = (ScrollView) rootView.findViewById(R.id.scrollParent);

		scParent.getViewTreeObserver().addOnScrollChangedListener(
				new ViewTreeObserver.OnScrollChangedListener() {
					@Override
					public void onScrollChanged() {
						// Only reacts when the reply list is null or non-empty, so an empty
						// non-null list never triggers onShow or onHide.
						if (consultation != null && ((consultation.getConsultationReplies() == null) ||
								(consultation.getConsultationReplies().size() > 0))) {
							if (scParent != null) {
								// Hide the fab once the bottom of the content is reached.
								if (((scParent.getChildAt(0).getBottom()) <=
										(scParent.getHeight() + scParent.getScrollY())) &&
										isScrollable(scParent)) {
									if (fabListener != null) {
										fabListener.onHide();
									}
								} else {
									if (fabListener != null) {
										fabListener.onShow();
									}
								}
							}
						}
					}
				});

		// Shows the fab at start under the same reply-list condition the scroll listener uses.
		if (consultation != null && ((consultation.getConsultationReplies() == null) ||
				(consultation.getConsultationReplies().size() > 0))) {
			if (fabListener != null) {
				fabListener.onShow();
			}
		}

		// Populate view if initial data came.
		if (consultation != null) {

			((TextView) rootView.findViewById(R.id.cons_detail_name_tw)).setText(
					consultation.getSender().getName());

			// Joins receiver names with ", " and then drops the last two characters. For receivers
			// A and B this gives "A, B, " and then "A, B".
			if (!consultation.getReceivers().isEmpty()) {
				String receiverResult = "";
				for (MinimalExpertForListing aReceiver : consultation.getReceivers()) {
					receiverResult += aReceiver.getName() + ", ";
				}
				receiverResult = receiverResult.substring(0, receiverResult.length() - 2);

				final ExpandableTextView receiversExpTextView = (ExpandableTextView) rootView
						.findViewById(R.id.cons_detail_receivers_tv);

				receiversExpTextView.setText(receiverResult);
				receiversExpTextView.collapse();
				// Requires the host activity to implement ConsDetailReceiverOpenerInterface;
				// otherwise the cast throws when the list is tapped.
				receiversExpTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						receiversExpTextView.toggle();
						((ConsDetailReceiverOpenerInterface) getActivity()).openReceiverExperts();
					}
				});
			}

			consMessageTv = (ExpandableTextView) rootView.findViewById(R.id.cons_detail_message_tw);
			consMessageTv.setText(consultation.getMessage());
			consMessageTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					consMessageTv.toggle();
				}
			});

			if (isEduMat) {
				consMessageTv.setVisibility(View.VISIBLE);
			} else {
				consMessageTv.setVisibility(View.GONE);
			}

			((ExpandableTextView) rootView.findViewById(R.id.patientNameTV)).collapse();
			// The patient section is always hidden here, after its name view is collapsed.
			rootView.findViewById(R.id.consDetBodyPatientLayout).setVisibility(View.GONE);

			ImageView ownerImageView = (ImageView) rootView.findViewById(R.id.consOwnerIV);
			String expertPPUrlOwner = NetworkHelper.getExpertPPPathFromId(
					consultation.getSender().getId(), "l");
			// Loads the sender's "l" photo path through the shared Retrofit HTTP client, with a
			// placeholder while loading and a warning icon on error.
			Picasso picassoOwner = new Picasso.Builder(getActivity())
					.downloader(RetrofitTelepathClient.Companion.getClientForPicasso())
					.build();
			picassoOwner.load(expertPPUrlOwner)
					.placeholder(R.drawable.anlik_gorusme_v2)
					.error(R.drawable.ic_dialog_warning)
					.into(ownerImageView);

		}

		// Fill replies if any.
		if (consultation != null && (consultation.getConsultationReplies() != null)
				&& consultation.getConsultationReplies().size() > 0) {
			rootView.findViewById(R.id.replies_title).setVisibility(View.VISIBLE);
			ExpandableTextView repliesElt;
			TextView txtReplyDate;
			LinearLayout repliesLayout = (LinearLayout) rootView.findViewById(
					R.id.cons_detail_body_layout_LL);

			int dpAsPixel = GeneralViewHelper.dpToPx(5, getContext());
			// Replies whose sender id equals this stored id count as the user's own.
			int currentUserId = DbHelper.getUserIdFromSP(getContext());
			LinearLayout.LayoutParams lp;
			for (ConsultationReply reply : consultation.getConsultationReplies()) {
				// A reply with no sender is never the user's own, and it gets an empty name and a
				// null image path below.
				boolean isMine = (reply.getSender() != null) && (reply.getSender().getId()
						== currentUserId);

				// Inflated with the container only for layout params and not attached, and then
				// added to repliesLayout at the end of each loop pass.
				FrameLayout crv = (FrameLayout) inflater.inflate(R.layout
						.consultation_answer_layout, container, false);
				LinearLayout layoutMsgRow = crv.findViewById(R.id.layoutMsgRow);
				LinearLayout layoutWrapper = crv.findViewById(R.id.layoutMsgWrapper);

				if (!isMine) {
					layoutWrapper.setBackgroundResource(R.drawable.bubble_grey);
				} else {
					layoutWrapper.setBackgroundResource(R.drawable.bubble_blue);
				}


				repliesElt = (ExpandableTextView) crv.findViewById(R.id.cons_replier_title_TV);
				txtReplyDate = (TextView) crv.findViewById(R.id.txtReplyDate);
				// The date row is hidden when a reply has no creation time.
				if (reply.getCreationTime() != null) {
					txtReplyDate.setText(DateFormat.format("EEE,dd-MMM-yyyy HH:mm",
							reply.getCreationTime()));
				} else {
					txtReplyDate.setVisibility(View.GONE);
				}
				if (isMine) {
					txtReplyDate.setTextColor(getActivity().getResources().getColor(android.R
							.color.white));
				}
				repliesElt.setText(reply.getSender() != null ? reply.getSender().getName() : "");
				repliesElt.toggle();
				if (isMine) {
					repliesElt.setTextColor(getActivity().getResources().getColor(android.R
							.color.white));
				}
				// The same variable is reused for the message view after the name view is set up.
				repliesElt = (ExpandableTextView) crv.findViewById(R.id.cons_answer_TV);
				repliesElt.setText(reply.getMessage());
				if (isMine) {
					repliesElt.setTextColor(getActivity().getResources().getColor(android.R
							.color.white));
				}
				repliesElt.toggle();

				// Each bubble fills the width with a 5 dp margin on every side, converted to
				// pixels once before the loop.
				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(dpAsPixel, dpAsPixel, dpAsPixel, dpAsPixel);
				crv.setLayoutParams(lp);

				ImageView ownerIV = (ImageView) crv.findViewById(R.id.commentOwnerIV);
				String ownerImagePath = reply.getSender() != null ? NetworkHelper.getExpertPPPathFromId(
						reply.getSender().getId(), "l") : null;
				// Uses the application object rather than the activity as the Picasso context,
				// with the same client, placeholder and error image as the owner photo.
				Picasso picassoReply = new Picasso.Builder(AppDataHolder.INSTANCE.getTelepathApp())
						.downloader(RetrofitTelepathClient.Companion.getClientForPicasso()).build();
				picassoReply.load(ownerImagePath)
						.placeholder(R.drawable.anlik_gorusme_v2)
						.error(R.drawable.ic_dialog_warning)
						.into(ownerIV);

				// The tag carries the reply so that senderPhotoClicked can find the sender.
				ownerIV.setTag(reply);
				ownerIV.setOnClickListener(senderPhotoClicked);
				// Own replies show the photo on the right side.
				if (isMine) {
					// Removing both children and adding the wrapper first puts the photo last in
					// the row.
					layoutMsgRow.removeView(ownerIV);
					layoutMsgRow.removeView(layoutWrapper);
					layoutMsgRow.addView(layoutWrapper);
					layoutMsgRow.addView(ownerIV);
				}
				repliesLayout.addView(crv);
			}

			repliesLayout.invalidate();
		}
		return rootView;
	}

	public void setConsultation(Consultation selectedConsultation) {
		consultation = selectedConsultation;
	}


	public void setFabListener(IShowHideViewOnScrollListener newFabListener) {
		this.fabListener = newFabListener;
	}

	/**
	 * Ignores views that are not ImageViews, views with no tag, and replies without a sender.
	 */
	private View.OnClickListener senderPhotoClicked = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (!(view instanceof ImageView)) {
				return;
			}

			if (view.getTag() == null) {
				return;
			}

			ConsultationReply clickedReply = (ConsultationReply) view.getTag();
			if (clickedReply == null || clickedReply.getSender() == null) {
				return;
			}

			openProfilePage(clickedReply.getSender());
		}
	};

	/**
	 * Passes only the sender id to ProfileActivity under "KEY_USER_ID".
	 */
	private void openProfilePage(MinimalExpertForListing sender) {
		Intent i = new Intent(getActivity(), ProfileActivity.class);
		i.putExtra("KEY_USER_ID", sender.getId());
		startActivity(i);
	}

	/**
	 * Needs onCreateView to have run with a consultation set, since consMessageTv is assigned only
	 * then. It re-reads the message and sets the toggle listener again.
	 */
	public void updateConsMessage() {
		consMessageTv.setText(consultation.getMessage());
		consMessageTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				consMessageTv.toggle();
			}
		});
	}
}
