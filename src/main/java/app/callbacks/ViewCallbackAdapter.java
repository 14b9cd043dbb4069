package app.callbacks;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.ChatGroupFragment;
import com.welmero.software.eClassroom.MenuLecturers;

import java.util.Objects;

public final class ViewCallbackAdapter implements ac.b_2.b_3, e6.d_2, yb.a_2, nc.f_2, za.l_2 {
	public final Object source;

	@Override
	public void b(nc.e_2 result) {
		Objects.requireNonNull(((m9.t_2) source).a);
	}

	@Override
	public void c(int i, ImageView imageView) {
		MenuLecturers lecturers = (MenuLecturers) source;
		imageView.setImageDrawable(Drawable.createFromPath(lecturers.session.storagePath + "/" + lecturers.imageUrls[i]));
	}

	@Override
	public void r(e6.i_2 task) {
		ChatGroupFragment groupFragment = ((ChatGroupFragment) source);
		int i = ChatGroupFragment.NO_ORDER;
		final String active_room = ClassroomUtils.buildFileKey();
		// one-off read of the group's room status documents
		com.google.firebase.firestore.e_2 query = groupFragment.firestore.a("RoomStatus")
				.e("groupID", active_room)
				.e("isGroup", "T");
		n8.s_2 dataSource = n8.s_2.DEFAULT;
		query.d();
		e6.j_2 resultSource = new e6.j_2<>();
		e6.j_2 registrationSource = new e6.j_2<>();
		p8.l_2.a_2 listenOptions = new p8.l_2.a_2();
		listenOptions.a = true;
		listenOptions.b = true;
		listenOptions.c = true;
		n8.k_2 registration = query.b(w8.i_2.b, listenOptions, null, new SnapshotTaskListener(resultSource, registrationSource, dataSource, 1));
		registrationSource.a.r(registration);
		resultSource.a.c(new ChatRoomStatusHandler(groupFragment, active_room));
	}

	public ViewCallbackAdapter(Object source) {
		this.source = source;
	}

	@Override
	public za.f_2 a(Object o) {
		return new za.j_2<>(((za.k_2) source).a_6(o));
	}
}
