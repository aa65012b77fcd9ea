/*
 * Replays a recorded whiteboard course on a WhiteboardSurface in real time, with optional audio.
 * start scales command coordinates to this screen, draws the leading zero-time commands at once,
 * and then posts commands one at a time on a Handler. The shared CommandDispatcher either applies
 * a command at once or turns it into one timed task per trail point, and whatever ends the command
 * calls finishCommand, whose message makes handleMessage dispatch the next one. Course offsets map
 * to uptime through startUptime, the seek offset in elapsedOffset and the stopwatch's paused time.
 * pause and seek drop all pending tasks: seek redraws finished commands instantly, and resume
 * restarts at the command after the last finished one.
 */
package com.ixraren.whiteboard.whiteboard.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Pair;
import android.util.SparseArray;
import android.widget.Toast;

import com.media.player.AudioPlayer;
import com.ixraren.whiteboard.whiteboard.WhiteboardScale;
import com.ixraren.whiteboard.whiteboard.WhiteboardSurface;
import com.ixraren.whiteboard.whiteboard.bean.AudioInfo;
import com.ixraren.whiteboard.whiteboard.bean.CourseDetail;
import com.ixraren.whiteboard.whiteboard.bean.TimedPoint;
import com.ixraren.whiteboard.whiteboard.bean.command.BitmapCommand;
import com.ixraren.whiteboard.whiteboard.bean.command.BitmapInfo;
import com.ixraren.whiteboard.whiteboard.bean.command.Command;
import com.ixraren.whiteboard.whiteboard.bean.command.CursorInfo;
import com.ixraren.whiteboard.whiteboard.bean.command.DetailCommand;
import com.ixraren.whiteboard.whiteboard.bean.command.Page;
import com.ixraren.whiteboard.whiteboard.bean.command.PathInfo;
import com.ixraren.whiteboard.whiteboard.bean.command.ScaleTrail;
import com.ixraren.whiteboard.whiteboard.bean.command.Trail;
import com.ixraren.whiteboard.whiteboard.bean.command.TrailInfo;
import com.ixraren.whiteboard.whiteboard.shape.BaseShape;
import com.ixraren.whiteboard.whiteboard.util.BitmapUtils;
import com.ixraren.whiteboard.whiteboard.util.FileUtils;
import com.ixraren.whiteboard.whiteboard.util.Stopwatch;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class CoursePlayer implements Handler.Callback {

	/**
	 * Package-private so the playback task classes can reach it through dispatcher.player.surface;
	 * release sets it to null.
	 */
	WhiteboardSurface surface;

	/**
	 * Index of the next command dispatchNext will schedule; it is incremented when a command is
	 * posted, so while a command runs it is one past that command.
	 */
	private int commandIndex;

	/**
	 * Running sum of every seek amount; it is added when working out the course position and
	 * subtracted in toUptime.
	 */
	private int elapsedOffset;

	private long startUptime;

	/**
	 * Shape id from the last resolveColor call, kept for a command dispatched with a nonzero
	 * startIndex.
	 */
	private int penColor;

	private Stopwatch timeHelper;

	private CommandDispatcher dispatcher = new CommandDispatcher();

	private Context context;

	private CourseDetail course;

	private AudioPlayer audioPlayer;

	/**
	 * Trail index of the last point task that ran; -1 after reset.
	 */
	private int pendingIndex = -1;

	private Handler handler = new Handler(this);

	/**
	 * Index of the last command whose drawing finished; resume continues from the one after it.
	 */
	private int lastIndex;

	/**
	 * Factor applied to all course coordinates; 0 until applyScale runs.
	 */
	private double scale;

	private CoursePlayer() {
	}

	/**
	 * Stands in for the private constructor; the stopwatch is taken from the surface, so playback
	 * time and the surface use the same instance.
	 */
	public static CoursePlayer create(Context context,
			WhiteboardSurface surface, boolean enableAudio) {
		CoursePlayer coursePlayer = new CoursePlayer();
		coursePlayer.setAudioEnabled(enableAudio);
		coursePlayer.context = context;
		coursePlayer.surface = surface;
		coursePlayer.timeHelper = surface.getTimeHelper();
		return coursePlayer;
	}

	/**
	 * Enabling creates a new AudioPlayer; disabling drops it, and every audio call below is
	 * skipped while it is null.
	 */
	public void setAudioEnabled(boolean enableAudio) {
		if (enableAudio) {
			audioPlayer = new AudioPlayer();
			audioPlayer.setHandler(null);
		} else {
			audioPlayer = null;
		}
	}

	/**
	 * Uses the surface's scale when it is nonzero; otherwise fits the course screen into this one
	 * by the smaller ratio, e.g. a 1000x800 course on 2000x1200 gives 2.0 and 1.5, so 1.5.
	 * Coordinates are rewritten in place, so a second call on the same data scales them again.
	 */
	private void applyScale(CourseDetail data) {
		scale = surface.getSurfaceScale();
		if (scale == 0) {
			double xScale = (double) WhiteboardScale.screenWidth
					/ data.screenWidth;
			double yScale = (double) WhiteboardScale.screenHeight
					/ data.screenHeight;
			scale = Math.min(xScale, yScale);
		}
		scaleCommands(data);
	}

	/**
	 * Rescales only when neither the surface nor an earlier applyScale has set a scale, and needs
	 * start to have set course first.
	 */
	public void ensureScale() {
		if (surface.getSurfaceScale() == 0 && scale == 0) {
			applyScale(course);
		}
	}

	/**
	 * 开始播放课程详细数据
	 */
	public void start(CourseDetail data) {
		// Scaling comes first so the zero-time commands drawn below already use screen
		// coordinates.
		applyScale(data);
		prepareAudio(data);
		startUptime = SystemClock.uptimeMillis();
		course = data;
		commandIndex = 0;
		// 开头时间为0的命令直接绘制
		List<Command> list = new LinkedList<Command>();
		// Only the leading run counts: the scan stops at the first command with a nonzero start or
		// end, even if later commands are zero-time too.
		for (int i = 0; i < course.commands.size(); i++) {
			Command command = course.commands.get(i);
			if (command.startTime == 0 && command.endTime == 0) {
				list.add(command);
				commandIndex++;
			} else {
				break;
			}
		}
		surface.applyCommands(list);
		// E.g. two zero-time commands leave commandIndex 2 and lastIndex 1, so dispatchNext
		// schedules command 2.
		lastIndex = commandIndex - 1;
		dispatchNext(0);
		if (audioPlayer != null) {
			audioPlayer.play(0);
		}
		timeHelper.start(true);
	}

	private void scaleCommands(CourseDetail data) {
		for (int j = 0; j < data.commands.size(); j++) {
			scaleCommand(data.commands.get(j), scale);
		}
	}

	/**
	 * Mutates the command's details. Pencil thickness is rounded up and image sizes are truncated
	 * to int; ScaleImage only moves its origin and leaves x_scale and y_scale unchanged; commands
	 * not listed keep their values.
	 */
	private void scaleCommand(Command c, double scale) {
		if (scale == 1) {
			return;
		}
		switch (c.command) {
		case "Pencil": {
			@SuppressWarnings("unchecked")
			DetailCommand<PathInfo> command = (DetailCommand<PathInfo>) c;
			command.details.thickness = (int) Math
					.ceil(scaleValue((float) command.details.thickness));
			List<Trail> trail = command.details.trail;
			for (int i = 0; i < trail.size(); i++) {
				Trail trail2 = trail.get(i);
				trail2.x = scaleValue(trail2.x);
				trail2.y = scaleValue(trail2.y);
			}
			break;
		}
		case "AddImage": {
			@SuppressWarnings("unchecked")
			BitmapCommand<BitmapInfo> command = (BitmapCommand<BitmapInfo>) c;
			command.details.x = scaleValue(command.details.x);
			command.details.y = scaleValue(command.details.y);
			command.details.width = (int) scaleValue((float) command.details.width);
			command.details.height = (int) scaleValue((float) command.details.height);
			break;
		}
		case "MoveImage": {
			@SuppressWarnings("unchecked")
			BitmapCommand<TrailInfo> command = (BitmapCommand<TrailInfo>) c;
			List<? extends Trail> trail = command.details.trail;
			for (int j = 0; j < trail.size(); j++) {
				Trail trail2 = trail.get(j);
				trail2.x = scaleValue(trail2.x);
				trail2.y = scaleValue(trail2.y);
			}
			break;
		}
		case "ScaleImage": {
			@SuppressWarnings("unchecked")
			BitmapCommand<TrailInfo> command = (BitmapCommand<TrailInfo>) c;
			List<? extends Trail> trail2 = command.details.trail;
			for (int k = 0; k < trail2.size(); k++) {
				ScaleTrail trail3 = (ScaleTrail) trail2.get(k);
				trail3.x_origin = scaleValue(trail3.x_origin);
				trail3.y_origin = scaleValue(trail3.y_origin);
			}
			break;
		}
		case "Cursor": {
			@SuppressWarnings("unchecked")
			DetailCommand<CursorInfo> command = (DetailCommand<CursorInfo>) c;
			List<Trail> trail = command.details.trail;
			for (int i = 0; i < trail.size(); i++) {
				Trail trail2 = trail.get(i);
				trail2.x = scaleValue(trail2.x);
				trail2.y = scaleValue(trail2.y);
			}
			break;
		}
		}
	}

	/**
	 * 课程播放按给定偏移量跳转
	 */
	public void seek(int timeSeconds) {
		// The offset accumulates, so each seek is relative to the current position, not absolute.
		elapsedOffset += timeSeconds;
		timeHelper.addSeconds(timeSeconds);
		updateAudio();
		// Drops the pending dispatcher and every posted point task before the surface is reset, so
		// nothing stale draws on the cleared surface.
		handler.removeCallbacksAndMessages(null);
		surface.reset();

		List<Command> commands = course.commands;
		LinkedList<Command> drawOnModelList = new LinkedList<Command>();
		long uptime = SystemClock.uptimeMillis();
		// Current course position: time since start plus the seek offset, minus time spent paused.
		long realPosition = uptime - startUptime + elapsedOffset - timeHelper.getPausedMillis();
		commandIndex = commands.size();
		// Every command that started before the position and ended at or before it is redrawn at
		// once. The first command still running or not yet started becomes commandIndex and
		// restarts from its first point, and toUptime moves its past points to now. If all
		// commands have finished, commandIndex stays at size and nothing more is scheduled.
		for (int i = 0; i < commands.size(); i++) {
			Command command = commands.get(i);
			if (command.startTime >= realPosition
					|| command.endTime > realPosition) {
				commandIndex = i;
				break;
			} else {
				drawOnModelList.add(command);
			}
		}
		surface.applyCommands(drawOnModelList);
		lastIndex = commandIndex - 1;
		dispatchNext(0);
	}

	public void pause() {
		if (audioPlayer != null) {
			audioPlayer.pause();
		}
		// Removing callbacks also cancels the remaining points of a half-drawn trail; resume
		// redraws that command from its first point.
		handler.removeCallbacksAndMessages(null);
		timeHelper.pause();
	}

	public void resume() {
		if (audioPlayer != null) {
			audioPlayer.resume();
		}
		// Re-dispatches the command after the last finished one, because pause dropped its tasks.
		commandIndex = lastIndex + 1;
		dispatchNext(0);
		timeHelper.resume();
	}

	public void release() {
		handler.removeCallbacksAndMessages(null);
		reset();
		if (audioPlayer != null) {
			audioPlayer.release();
		}
		timeHelper.reset();
		// Deletes the surface's data save folder; surface is then null, so the player cannot be
		// used again.
		FileUtils.deleteRecursively(surface.getDataSaveFolder());
		surface = null;
	}

	private void reset() {
		elapsedOffset = 0;
		commandIndex = 0;
		lastIndex = 0;
		setPendingIndex(-1);
	}

	private void updateAudio() {
		List<AudioInfo> audio = course.audio;
		long uptime = SystemClock.uptimeMillis();
		long realPosition = uptime - startUptime + elapsedOffset - timeHelper.getPausedMillis();
		int offsetAfterAudioStart = 0;
		int audioIndex = 0;
		// Picks the first clip whose end (startTime plus duration times 1000) is at or after the
		// position. E.g. clips at 0 for 30 and at 30000 for 20, with position 35000, give clip 1
		// at offset 5000. With no match it seeks to clip 0 at offset 0.
		for (int i = 0; i < audio.size(); i++) {
			AudioInfo audioInfo = audio.get(i);
			if (audioInfo.startTime + audioInfo.duration * 1000f >= realPosition) {
				audioIndex = i;
				offsetAfterAudioStart = (int) (realPosition - audioInfo.startTime);
				break;
			}
		}
		if (audioPlayer != null) {
			audioPlayer.seekTo(audioIndex, offsetAfterAudioStart);
		}
	}

	private void prepareAudio(CourseDetail data) {
		SparseArray<Pair<String, Pair<String, String>>> audioData;
		if (audioPlayer != null) {
			audioData = new SparseArray<Pair<String, Pair<String, String>>>();
			// Playlist keys are the clip positions in data.audio; each entry holds the source
			// name, its absolute path under the source data dir, and the data.files value for that
			// source.
			for (int i = 0; i < data.audio.size(); i++) {
				AudioInfo info = data.audio.get(i);
				String absolutePath = new File(surface.getSourceDataDir(),
						info.source).getAbsolutePath();
				audioData
						.append(
								i,
								new Pair<String, Pair<String, String>>(
										info.source,
										new Pair<String, String>(absolutePath,
												data.files.get(info.source))));
			}
			audioPlayer.setPlayList(audioData, 0);
		}
	}

	void setPendingIndex(int index) {
		pendingIndex = index;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message here comes from finishCommand, so each finished command schedules exactly
		// the next one.
		dispatchNext(0);
		return false;
	}

	/**
	 * A single Runnable reused for every command. When the command's start time arrives, it sets
	 * surface state and either posts one timed task per trail point or applies an instantaneous
	 * command and finishes it.
	 */
	class CommandDispatcher implements Runnable {

		// 供轨迹任务访问所属播放器
		final CoursePlayer player = CoursePlayer.this;

		private Command command;

		private int startIndex;

		private CommandDispatcher() {
		}

		/**
		 * Overwrites the previous command, so one command is held at a time; a new one is only set
		 * after finishCommand, or after seek or pause removed pending callbacks.
		 */
		public void setCommand(Command command, int startIndex) {
			this.command = command;
			this.startIndex = startIndex;
		}

		@Override
		public void run() {
			executeCommand();
		}

		/**
		 * A command name not listed falls through the switch without calling finishCommand, so no
		 * further command is dispatched.
		 */
		@SuppressLint("NewApi")
		private void executeCommand() {
			switch (command.command) {
			case "Pencil":
				drawPencil(((DetailCommand<PathInfo>) command));
				break;
			case "Cursor":
				drawCursor((DetailCommand<CursorInfo>) command);
				break;
			case "AddImage":
				addImage((BitmapCommand<BitmapInfo>) command);
				break;
			case "ScaleImage":
				scaleImage((BitmapCommand<TrailInfo>) command);
				break;
			case "MoveImage":
				moveImage((BitmapCommand<TrailInfo>) command);
				break;
			case "Clear":
				surface.clear();
				finishCommand();
				break;
			case "NewPage":
				surface.nextPage();
				finishCommand();
				break;
			case "ChangePage":
				changePage((BitmapCommand<Page>) command);
				break;
			case "Redo":
				surface.redo();
				finishCommand();
				break;
			case "Undo":
				surface.undo();
				finishCommand();
				break;
			}
		}

		final void finishCommand() {
			// commandIndex was incremented when this command was dispatched, so commandIndex - 1
			// is the command just finished. Going through a Handler message defers the next
			// dispatch until the current task returns.
			lastIndex = commandIndex - 1;
			handler.obtainMessage().sendToTarget();
		}

		private int resolveColor() {
			// A command started from its first point gets a fresh id from BaseShape.nextTempId; a
			// nonzero startIndex continues the previous shape and keeps its id.
			penColor = startIndex > 0 ? penColor
					: BaseShape.nextTempId();
			return penColor;
		}

		private void drawPencil(DetailCommand<PathInfo> cmd) {
			// 5 为橡皮擦，0 为画笔
			surface.setType(cmd.details.rubber ? 5 : 0);
			PathInfo details = cmd.details;
			surface.setPenSize((int) Math.ceil(details.thickness));
			surface.setColor(Color.parseColor(details.color));
			List<Trail> trail = details.trail;
			int penId = resolveColor();

			// All points are posted up front. A one-point trail gets a start task followed by an
			// end task. When startIndex > 0, no start task is posted.
			for (int i = startIndex; i < trail.size(); i++) {
				Trail p = trail.get(i);
				Runnable r;
				// For one point, both tasks share one uptime and the Handler runs equal-time posts
				// in post order, so start runs first. Three points give start, point and end
				// tasks, and only the end task calls finishCommand.
				if (i == 0) {
					r = new PencilStartTask(this, penId, p, i);
					if (trail.size() == 1) {
						handler.postAtTime(r, toUptime(p.time));
						r = new PencilEndTask(this, penId, p, i);
					}
				} else if (i == trail.size() - 1) {
					r = new PencilEndTask(this, penId, p, i);
				} else {
					r = new PencilPointTask(this, p, penId, i);
				}
				handler.postAtTime(r, toUptime(p.time));
			}
		}

		private void drawCursor(DetailCommand<CursorInfo> cmd) {
			// Type 6, with the same start, point and end task layout as drawPencil but without a
			// pen size or color.
			surface.setType(6);
			List<Trail> trail = cmd.details.trail;
			int cursorId = resolveColor();
			for (int i = startIndex; i < trail.size(); i++) {
				Trail point = trail.get(i);
				Runnable r;
				if (i == 0) {
					r = new CursorStartTask(this, cursorId, point, i);
					if (trail.size() == 1) {
						handler.postAtTime(r, toUptime(point.time));
						r = new CursorEndTask(this, cursorId, point, i);
					}
				} else if (i == trail.size() - 1) {
					r = new CursorEndTask(this, cursorId, point, i);
				} else {
					r = new CursorPointTask(this, point, cursorId, i);
				}
				handler.postAtTime(r, toUptime(point.time));
			}
		}

		private void scaleImage(BitmapCommand<TrailInfo> cmd) {
			surface.setType(4);
			List<? extends Trail> trail = cmd.details.trail;
			int scaleId = resolveColor();
			for (int i = startIndex; i < trail.size(); i++) {
				ScaleTrail point = (ScaleTrail) trail.get(i);
				Runnable r;
				if (i == 0) {
					// A 10-unit box, 5 on each side of the scaled origin, becomes the start
					// target.
					float[] target = { point.x_origin - 5, point.y_origin - 5,
							point.x_origin + 5, point.y_origin + 5 };
					r = new ScaleStartTask(this, target, scaleId, point, i);
				} else if (i == trail.size() - 1) {
					r = new ScaleEndTask(this, i);
				} else {
					r = new ScaleTask(this, scaleId, point, i);
				}
				handler.postAtTime(r, toUptime(point.time));
			}
		}

		private void moveImage(BitmapCommand<TrailInfo> cmd) {
			surface.setType(4);
			List<? extends Trail> trail = cmd.details.trail;
			int moveId = resolveColor();
			for (int i = startIndex; i < trail.size(); i++) {
				Trail point = trail.get(i);
				// Each point is shifted by 10 on both axes before the move tasks use it.
				TimedPoint drawPoint = new TimedPoint(moveId, point.x + 10,
						point.y + 10);
				Runnable r;
				if (i == 0) {
					r = new ImageStartTask(this, drawPoint, i);
				} else if (i == trail.size() - 1) {
					r = new ImageEndTask(this, drawPoint, i);
				} else {
					r = new ImageMoveTask(this, drawPoint, i);
				}
				handler.postAtTime(r, toUptime(point.time));
			}
		}

		private void addImage(BitmapCommand<BitmapInfo> cmd) {
			surface.setType(7);
			File file = new File(surface.getSourceDataDir(),
					cmd.details.source);
			// finishCommand runs whether or not the bitmap loads, so the next command is always
			// scheduled from here.
			Bitmap bitmap = BitmapUtils.loadScaledBitmap(context, file, scale);
			if (bitmap == null) {
				Toast.makeText(context, "图片读取失败", Toast.LENGTH_SHORT).show();
				finishCommand();
			} else {
				surface.addImageAt(bitmap, cmd.details.source, cmd.details.x,
						cmd.details.y, cmd.details.width, cmd.details.height,
						true);
				finishCommand();
			}
		}

		private void changePage(BitmapCommand<Page> cmd) {
			// A target page equal to the current page also moves forward.
			if (cmd.details.page < surface.getPage()) {
				surface.previousPage();
			} else {
				surface.nextPage();
			}
			finishCommand();
		}
	}

	private void dispatchNext(int startIndex) {
		// Once commandIndex reaches the end, nothing is posted and command playback stops.
		if (commandIndex < course.commands.size()) {
			Command command = course.commands.get(commandIndex);
			commandIndex++;
			dispatcher.setCommand(command, startIndex);
			handler.postAtTime(dispatcher, toUptime(command.startTime));
		}
	}

	// 将课程内的时间偏移换算为系统开机时间，不早于当前时刻
	private long toUptime(int offset) {
		// Inverse of the position formula in seek: startUptime 10000, no seek, 2000 ms paused and
		// offset 3000 give 15000; if now is 16000 it returns 16000, so overdue tasks run at once.
		long upTime = offset + startUptime - elapsedOffset
				+ timeHelper.getPausedMillis();
		long currentUpTime = SystemClock.uptimeMillis();
		return Math.max(currentUpTime, upTime);
	}

	private float scaleValue(float orig) {
		return WhiteboardScale.scale(orig, scale);
	}

	public double getScale() {
		return scale;
	}
}
