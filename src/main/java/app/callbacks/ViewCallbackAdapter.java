/*
 * One adapter object serves several callback interfaces, and each method casts the shared source
 * to the type it needs. The carousel method wants a MenuLecturers, the task completion method
 * wants a ChatGroupFragment, and the other methods want their own types, so the interface a caller
 * uses decides which source type must be passed in.
 */
package app.callbacks;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.synnapps.carouselview.ImageListener;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.ChatGroupFragment;
import com.welmero.software.eClassroom.MenuLecturers;

import java.util.Objects;

public final class ViewCallbackAdapter implements ac.b_2.b_3, com.google.android.gms.tasks.OnCompleteListener, ImageListener, nc.f_2, za.l_2 {
	public final Object source;

	@Override
	public void b(nc.e_2 result) {
		Objects.requireNonNull(((m9.t_2) source).a);
	}

	@Override
	public void setImageForPosition(int i, ImageView imageView) {
		MenuLecturers lecturers = (MenuLecturers) source;
		// The image file is found by name at the carousel position inside the session's media
		// directory; createFromPath returns null for a missing or unreadable file, which leaves
		// the view empty.
		imageView.setImageDrawable(Drawable.createFromPath(lecturers.session.mediaDirectory + "/" + lecturers.imageUrls[i]));
	}

	@Override
	public void onComplete(com.google.android.gms.tasks.Task task) {
		ChatGroupFragment groupFragment = ((ChatGroupFragment) source);
		// The group id is read when the task completes, not when the adapter was built.
		final String active_room = ClassroomUtils.getGroupId();
		// one-off read of the group's room status documents
		com.google.firebase.firestore.Query query = groupFragment.firestore.collection("RoomStatus")
				.whereEqualTo("groupID", active_room)
				.whereEqualTo("isGroup", "T");
		// isGroup is matched against the string T, and the one-off result goes to
		// ChatRoomStatusHandler together with the same group id.
		query.get().addOnCompleteListener(new ChatRoomStatusHandler(groupFragment, active_room));
	}

	public ViewCallbackAdapter(Object source) {
		this.source = source;
	}

	@Override
	public za.f_2 a(Object o) {
		return new za.j_2<>(((za.k_2) source).a_6(o));
	}
}
