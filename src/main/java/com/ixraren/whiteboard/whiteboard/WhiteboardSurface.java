/*
 * Records whiteboard drawing as shapes plus a command log, and can replay a saved course through
 * CoursePlayer. Touches pass from onTouchEvent to dispatchTouch, then to handleTouch or, for type
 * 4, handleMultiTouch. Those build shapes with ElementFactory and drive them by pointer id through
 * BaseShape's static dragById, finishById and endById. Every change sets needUpdate (incremental
 * draw) or needRedraw (full renderTo) and interrupts the render thread; undo, redo, clear and
 * touch change the shared lists under the SurfaceHolder lock. Each page's commands are saved to a
 * file named by its UUID in pageIds; switching pages saves that file, clears the board and
 * rebuilds the target page from its file.
 */
package com.ixraren.whiteboard.whiteboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.audio.record.AudioRecorder;
import com.ixraren.whiteboard.Resources2;
import com.ixraren.whiteboard.whiteboard.bean.AudioInfo;
import com.ixraren.whiteboard.whiteboard.bean.CourseDetail;
import com.ixraren.whiteboard.whiteboard.bean.TimedPoint;
import com.ixraren.whiteboard.whiteboard.bean.command.BitmapCommand;
import com.ixraren.whiteboard.whiteboard.bean.command.BitmapInfo;
import com.ixraren.whiteboard.whiteboard.bean.command.Command;
import com.ixraren.whiteboard.whiteboard.bean.command.CommandFactory;
import com.ixraren.whiteboard.whiteboard.bean.command.Page;
import com.ixraren.whiteboard.whiteboard.playback.CourseIoTask;
import com.ixraren.whiteboard.whiteboard.playback.CourseJsonParser;
import com.ixraren.whiteboard.whiteboard.playback.CoursePlayer;
import com.ixraren.whiteboard.whiteboard.shape.BaseShape;
import com.ixraren.whiteboard.whiteboard.shape.CursorShape;
import com.ixraren.whiteboard.whiteboard.shape.ElementFactory;
import com.ixraren.whiteboard.whiteboard.shape.GroupShape;
import com.ixraren.whiteboard.whiteboard.shape.ImageElement;
import com.ixraren.whiteboard.whiteboard.shape.ImageShape;
import com.ixraren.whiteboard.whiteboard.shape.MoveImageElement;
import com.ixraren.whiteboard.whiteboard.shape.ScaleImageShape;
import com.ixraren.whiteboard.whiteboard.util.BitmapUtils;
import com.ixraren.whiteboard.whiteboard.util.FileUtils;
import com.ixraren.whiteboard.whiteboard.util.MatrixUtils;
import com.ixraren.whiteboard.whiteboard.util.PaintFactory;
import com.ixraren.whiteboard.whiteboard.util.Stopwatch;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class WhiteboardSurface extends SurfaceView implements SurfaceHolder.Callback {
	//指定运行状态未更新的标志
	private volatile boolean needUpdate = false;
	//指定surface需要重画的标志
	private volatile boolean needRedraw = false;
	//画板背景色
	public static int backgroundColor = Color.WHITE;
	//橡皮擦颜色，DST_OUT下只有不透明度起作用
	public static final int ERASER_COLOR = Color.WHITE;

	//已画元素列表
	private LinkedList<BaseShape> shapes = new LinkedList<BaseShape>();
	//用于redo的列表
	private LinkedList<BaseShape> redoShapes = new LinkedList<BaseShape>();
	//所有添加的图片
	private LinkedList<ImageShape> images = new LinkedList<ImageShape>();

	/**
	 * setColor and setPenSize replace this with a copy instead of changing it, so a Paint already
	 * handed to ElementFactory is never altered afterwards.
	 */
	private Paint paint;
	//缓存背景图、使用独立的Canvas绘图
	private Bitmap cacheBitmap;
	private Canvas cacheCanvas;
	//所画元素类型
	private int surfaceType = 0;
	private RenderThread renderThread;
	//标识WhiteboardSurface是否能进行绘图,区分播放与录制
	private boolean drawMode;
	//计时工具
	private Stopwatch stopwatch;
	/**
	 * Holds commands, files, snapshot and audio entries for the current page; setCourse replaces
	 * it when a page file is loaded.
	 */
	private CourseDetail courseDetail;
	//当前页码
	private int currentPage;
	//用于保存所有页的ID
	private SparseArray<String> pageIds;
	//当前页ID
	private String currentPageId;
	private File dataSaveFolder;
	private AudioRecorder audioRecorder;
	//课程資料預設路徑,當筆記需要進行恢復時起作用
	private File sourceDataDir;
	//绘图区域的宽/高
	private int surfaceWidth, surfaceHeight;
	//播放时的缩放比
	private double surfaceScale;
	/* 多点触摸相关 */
	private static final int TOUCH_SINGLE = 1;
	private static final int TOUCH_MULTI = 2;
	/**
	 * State for the type-4 move/scale gesture, set on ACTION_DOWN and cleared by onMultiTouchEnd.
	 */
	private ImageShape selectedImage;
	private int touchState = 0;
	private boolean multitouch = true;
	/**
	 * Id of the active ScaleImageShape, taken from the pointer id in startScale; resetScale sets
	 * it back to 0.
	 */
	private int scaleShapeId;
	/* 播放相关 */
	private CoursePlayer player;

	public WhiteboardSurface(Context context) {
		super(context);
		init();
	}

	public WhiteboardSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WhiteboardSurface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressLint("NewApi")
	public WhiteboardSurface(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init();
	}

	/**
	 * Every constructor ends here. Page 1 gets a fresh UUID in pageIds, so nextPage and finish
	 * have a page file id before any page change.
	 */
	private void init() {
		setFocusable(true);
		getHolder().addCallback(this);
		drawMode = true;
		// Mirrors drawMode into the shared static WhiteboardScale.sizeChanged, as setDrawMode also
		// does.
		WhiteboardScale.sizeChanged = drawMode;
		paint = PaintFactory.createPaint();
		courseDetail = createCourseDetail();
		getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
		stopwatch = Stopwatch.create(getContext());
		currentPage = 1;
		currentPageId = UUID.randomUUID().toString();
		pageIds = new SparseArray<String>();
		pageIds.put(currentPage, currentPageId);
	}

	/**
	 * Optional; while audioRecorder is null, startAudio and stopAudio do nothing.
	 */
	public void initAudio() {
		audioRecorder = AudioRecorder.create(0);
	}

	/**
	 * Recycles the previous layer before replacing it, so any old reference to cacheBitmap must
	 * not be drawn again.
	 */
	final void createCacheBitmap() {
		if (surfaceWidth > 0 && surfaceHeight > 0) {
			if (cacheBitmap != null) {
				cacheBitmap.recycle();
			}
			cacheBitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_4444);
			cacheCanvas = new Canvas(cacheBitmap);
			cacheCanvas.drawColor(Color.TRANSPARENT);
		}
	}

	public Bitmap getBitmap() {
		// Renders the whole board into a new opaque RGB_565 bitmap. Through renderTo this also
		// wipes and refills cacheBitmap and resets needRedraw. It needs a nonzero surface size.
		Bitmap bitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.RGB_565);
		renderTo(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 执行撤销
	 *
	 * @return 是否进行了undo操作，列表为空等情况下无法进行undo
	 */
	public boolean undo() {
		// Does nothing until the render thread exists. The holder lock keeps drawing from
		// overlapping the list changes. The recorded "Undo" command makes applyCommand repeat the
		// same undoLast on replay.
		boolean success = false;
		if (renderThread != null) {
			synchronized (renderThread.getSurfaceHolder()) {
				if (shapes.size() != 0) {
					undoLast();
					courseDetail.commands.add(CommandFactory.createBasicCommand("Undo", stopwatch));
					setNeedRedraw(true);
					success = true;
				}
			}
		}
		return success;
	}

	/**
	 * 撤销上一个操作
	 * 必须放在同步代码块中使用
	 */
	private void undoLast() {
		// The caller must ensure shapes is not empty, or removeLast throws. Undoing an added image
		// also drops it from images so it stops being drawn. Undoing a Clear group lets drainTo
		// hand its captured shapes and images back. The undone shape always goes to redoShapes.
		BaseShape shape = shapes.removeLast();
		if (shape instanceof ImageElement) {
			((ImageElement) shape).replay();
		} else if (shape instanceof ImageShape) {
			ImageShape image = findImage(((BitmapCommand) shape.getCommand()).mediaID);
			if (image != null) {
				images.remove(image);
			}
		} else if (shape instanceof GroupShape) {
			((GroupShape) shape).drainTo(shapes, images);
		}
		redoShapes.add(shape);
	}

	/**
	 * 执行重做操作
	 *
	 * @return 是否进行了redo操作
	 */
	public boolean redo() {
		boolean success = false;
		if (renderThread != null) {
			synchronized (renderThread.getSurfaceHolder()) {
				if (redoShapes.size() != 0) {
					redoLast();
					courseDetail.commands.add(CommandFactory.createBasicCommand("Redo", stopwatch));
					setNeedRedraw(true);
					success = true;
				}
			}
		}
		return success;
	}

	/**
	 * 取消上一个撤销操作
	 */
	private void redoLast() {
		// The exact reverse of undoLast: an image returns to images, a Clear group absorbs the
		// lists again, and the shape goes back to the end of shapes. redoShapes must not be empty.
		BaseShape shape = redoShapes.removeLast();
		if (shape instanceof ImageElement) {
			((ImageElement) shape).rewind();
		} else if (shape instanceof ImageShape) {
			images.add((ImageShape) shape);
		} else if (shape instanceof GroupShape) {
			((GroupShape) shape).absorb(shapes, images);
		}
		shapes.add(shape);
	}

	public void clear() {
		clearShapes(true);
	}

	/**
	 * 清除所有绘制的元素
	 *
	 * @param record 是否记录为命令
	 */
	private void clearShapes(boolean record) {
		// With record set, a type-9 GroupShape absorbs every current shape and image and is added
		// as one shape with one command, so a single undo brings everything back. Without record,
		// used when switching pages, the lists are simply emptied. Both paths do nothing when
		// there is no render thread.
		if (renderThread != null) {
			synchronized (renderThread.getSurfaceHolder()) {
				if (record) {
					GroupShape group = (GroupShape) ElementFactory.create(0, 0, 0, null, 9, stopwatch, currentPage);
					group.absorb(shapes, images);
					addShape(group);
				} else {
					shapes.clear();
					images.clear();
				}
				clearRedo();
				setNeedRedraw(true);
			}
		}
	}

	/**
	 * 将用户撤销的命令移除，使其无法被执行重做命令
	 */
	private void clearRedo() {
		redoShapes.clear();
	}

	/**
	 * 设置画笔颜色
	 *
	 * @param color 颜色int值
	 */
	public void setColor(int color) {
		// Copies rather than mutating, so shapes made with the previous Paint keep their colour.
		paint = new Paint(paint);
		paint.setColor(color);
	}

	/**
	 * 设置笔宽度
	 *
	 * @param size 宽度
	 */
	public void setPenSize(int size) {
		paint = new Paint(paint);
		paint.setStrokeWidth(size);
	}

	/**
	 * 向白板中添加图片对象
	 *
	 * @param bitmap   bitmap
	 * @param fileName 保存到数据目录下的图片文件名
	 */
	public void addImage(Bitmap bitmap, String fileName) {
		// Adds the shape and its command, marks the first image of the page as the snapshot,
		// registers the file name, then writes the bitmap as PNG into dataSaveFolder under that
		// name.
		ImageShape image = (ImageShape) ElementFactory.create(BaseShape.nextTempId(), 0, 0,
				paint, surfaceType, stopwatch, currentPage);
		image.setImage(bitmap, fileName);
		addShape(image);
		// Must run before images.add, because recordSnapshot only records when images is still
		// empty.
		recordSnapshot(fileName);
		images.add(image);
		courseDetail.files.put(fileName, "");
		setNeedRedraw(true);
		BitmapUtils.saveBitmapAsPng(bitmap, new File(dataSaveFolder, fileName));
	}

	/**
	 * 添加图片到指定坐标,并设置指定宽高
	 *
	 * @param bitmap   bitmap
	 * @param fileName 保存到数据目录下的图片文件名
	 * @param left     图片左上角位置x,以左上角为起点
	 * @param top      图片左上角位置y,以左上角为起点
	 * @param width    图片显示的宽度
	 * @param height   图片显示的高度
	 * @param redraw   是否重绘
	 */
	public void addImageAt(Bitmap bitmap, String fileName, float left, float top, int width, int height, boolean redraw) {
		ImageShape image = (ImageShape) ElementFactory.create(BaseShape.nextTempId(), 0, 0,
				paint, surfaceType, stopwatch, currentPage);
		// Two matrices are applied: a translation to (left, top) and a scale about that same
		// point.
		Matrix scaleMatrix = imageMatrix(bitmap, left, top, width, height);
		image.setImageWithMatrices(bitmap, fileName, new Matrix[]{MatrixUtils.translationMatrix(left, top), scaleMatrix});
		addShape(image);
		recordSnapshot(fileName);
		images.add(image);
		courseDetail.files.put(fileName, "");
		setNeedRedraw(redraw);
		BitmapUtils.saveBitmapAsPng(bitmap, new File(dataSaveFolder, fileName));
	}

	/**
	 * 记录指定文件为本页快照
	 *
	 * @param fileName 要记录的文件名
	 */
	private void recordSnapshot(String fileName) {
		if (images.size() == 0) {
			courseDetail.snapshot.put(fileName, "");
		}
	}

	/**
	 * 根据指定的left top坐标以及显示的宽高生成用于绘制图片的缩放矩阵
	 *
	 * @param bitmap 参与缩放的bitmap
	 * @param left   图片左上角位置x,以左上角为起点
	 * @param top    图片左上角位置y,以左上角为起点
	 * @param width  图片显示的宽度
	 * @param height 图片显示的高度
	 * @return 缩放矩阵
	 */
	private Matrix imageMatrix(Bitmap bitmap, float left, float top, int width, int height) {
		// Example: a 200x100 bitmap shown at width 400 and height 50 gives scaleX 2 and scaleY
		// 0.5.
		float scaleX = (float) width / bitmap.getWidth();
		float scaleY = (float) height / bitmap.getHeight();
		return MatrixUtils.scaleMatrixAbout(scaleX, scaleY, left, top);
	}

	/**
	 * 设置WhiteboardSurface用于绘图还是用于播放课程
	 *
	 * @param drawMode 用于绘图时请设置为true, 设置为false时无法绘图
	 */
	public void setDrawMode(boolean drawMode) {
		// With false, onTouchEvent passes events to the superclass, so nothing is drawn.
		this.drawMode = drawMode;
		WhiteboardScale.sizeChanged = drawMode;
		if (!drawMode) {
			setClickable(false);
		}
	}

	public int getColor() {
		return paint.getColor();
	}

	public int getPenSize() {
		return (int) paint.getStrokeWidth();
	}

	public int getPage() {
		return currentPage;
	}

	public int getPageCount() {
		return pageIds.size();
	}

	/**
	 * 设置是否允许使用多点触摸功能
	 */
	public void setMultitouch(boolean multitouch) {
		this.multitouch = multitouch;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * 在给定的canvas上更新画面
	 *
	 * @param canvas 需要更新的canvas
	 */
	@Override
	public void draw(Canvas canvas) {
		// Incremental paint: background, then all images, then only the newest shape, which is
		// added to the persistent stroke layer. Earlier strokes are already in that layer. A move
		// or scale element draws its source image straight onto the canvas. A newest ImageShape is
		// skipped because drawImages has already painted it.
		super.draw(canvas);
		canvas.drawColor(backgroundColor);
		drawImages(canvas);
		if (shapes.size() > 0) {
			BaseShape lastShape = shapes.get(shapes.size() - 1);
			if (!(lastShape instanceof ImageShape)) {
				if (lastShape instanceof ImageElement) {
					((ImageElement) lastShape).getSource().draw(canvas);
				} else {
					lastShape.draw(cacheCanvas);
				}
			}
		}
		canvas.drawBitmap(cacheBitmap, 0, 0, null);
		needUpdate = false;
	}

	private void drawImages(Canvas canvas) {
		// Iterates a copy, so changes made to images while this loop runs do not affect it.
		for (ImageShape image : new LinkedList<ImageShape>(images)) {
			image.draw(canvas);
		}
	}

	/**
	 * 为了防止surface画面在重新绘图时中途丢失画面数据，可以新建一个独立的canvas，
	 * 将缓存的画布 --> 该canvas上(将所有元素画上去)，然后将独立画布的内容复制
	 * 到屏幕画布上(之前得到的SurfaceHolder 对应的canvas，也就是WhiteboardSurface中的canvas)
	 * 做法
	 *
	 * @param canvas 需要重画的canvas
	 */
	public void renderTo(Canvas canvas) {
		// Full repaint: wipes the stroke layer, replays every shape in order, draws images onto
		// the canvas and everything else into the layer, then lays the layer on top. Strokes
		// therefore always cover images, whatever their order in shapes.
		canvas.drawColor(backgroundColor);
		cacheBitmap.eraseColor(Color.TRANSPARENT);
		for (BaseShape shape : new LinkedList<BaseShape>(shapes)) {
			if (shape instanceof ImageShape) {
				shape.draw(canvas);
			} else {
				shape.draw(cacheCanvas);
			}
		}
		canvas.drawBitmap(cacheBitmap, 0, 0, null);
		needRedraw = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Order matters: resize must run first so that ensureScale and createCacheBitmap see the
		// new size.
		resize(width, height);
		if (player != null) {
			player.ensureScale();
		}
		createCacheBitmap();
		setNeedRedraw(true);
	}

	/**
	 * 记录绘图区域宽高等基本信息
	 */
	void resize(int width, int height) {
		// A change is accepted when either side is positive; the static WhiteboardScale values are
		// later stamped into each saved page by getCommands.
		if (width > 0 || height > 0) {
			surfaceHeight = height;
			surfaceWidth = width;
			WhiteboardScale.screenWidth = surfaceWidth;
			WhiteboardScale.screenHeight = surfaceHeight;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startRenderThread();
		setNeedRedraw(true);
	}

	private void startRenderThread() {
		// A Thread can only be started once; the NEW check lets both surfaceCreated and playback
		// start call this without starting the thread a second time.
		if (renderThread == null) {
			renderThread = new RenderThread(getHolder(), this);
		}
		if (renderThread.getState() == Thread.State.NEW) {
			renderThread.setRunning(true);
			renderThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops the loop and calls setNeedUpdate to interrupt the thread, then joins it, retrying
		// if join is interrupted. The field is then nulled so the next surfaceCreated builds a new
		// thread.
		boolean retry = true;
		renderThread.setRunning(false);
		setNeedUpdate(true);
		while (retry) {
			try {
				renderThread.join();
				retry = false;
				renderThread = null;
			} catch (InterruptedException e) {
				//ignored
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// During playback, touches go to the superclass. Before the surface exists no thread is
		// running, so the event is not consumed.
		if (!drawMode) {
			return super.onTouchEvent(event);
		}
		if (renderThread == null) {
			return false;
		}
		// The same lock as undo, redo and clear, so shape lists never change under those
		// operations.
		synchronized (renderThread.getSurfaceHolder()) {
			dispatchTouch(event);
			//有cursor类型元素时需要重画
			requestRedraw();
			return true;
		}
	}

	private void requestRedraw() {
		// A cursor as the newest shape needs a full renderTo pass; any other newest shape is
		// painted incrementally through needUpdate.
		if (shapes.size() > 0 && shapes.get(shapes.size() - 1) instanceof CursorShape) {
			setNeedRedraw(true);
		} else {
			setNeedUpdate(true);
		}
	}

	private void dispatchTouch(MotionEvent event) {
		//类型4时处理图片的移动与缩放
		if (surfaceType == 4) {
			handleMultiTouch(event);
		} else {
			handleTouch(event);
		}
	}

	private void handleTouch(MotionEvent event) {
		// A secondary finger starts its own shape only when multitouch is on; up, pointer-up and
		// cancel all end the shape of the finger that lifted.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				onPointerDown(event);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				if (multitouch) {
					onPointerDown(event);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				onPointerMove(event);
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				onPointerUp(event);
				break;
		}
	}

	/**
	 * 处理手指按下的情景
	 */
	private void onPointerDown(MotionEvent event) {
		// The pointer id is passed as the element's time id, so later moves and lifts of the same
		// finger reach this shape through BaseShape's id lookups.
		int index = event.getActionIndex();
		addElement(event.getPointerId(index), event.getX(index), event.getY(index), false);
	}

	/**
	 * 向绘图板中添加形状
	 */
	private void addShape(BaseShape shape) {
		// Keeps the shape list and the command log growing together; every live shape addition
		// goes through here.
		shapes.add(shape);
		courseDetail.commands.add(shape.getCommand());
	}

	private void onPointerMove(MotionEvent event) {
		// Historical samples come first, oldest to newest, then the current positions, so each
		// finger's shape receives its points in time order.
		for (int i = 0; i < event.getHistorySize(); i++) {
			for (int j = 0; j < event.getPointerCount(); j++) {
				float historicalX = event.getHistoricalX(j, i);
				float historicalY = event.getHistoricalY(j, i);
				dragShape(historicalX, historicalY, event.getPointerId(j), false);
			}
		}
		for (int i = 0; i < event.getPointerCount(); i++) {
			float x = event.getX(i);
			float y = event.getY(i);
			dragShape(x, y, event.getPointerId(i), false);
		}
	}

	private void onPointerUp(MotionEvent event) {
		int index = event.getActionIndex();
		// Ends the shape whose id is the lifting finger's pointer id, at the point where it
		// lifted.
		BaseShape.endById(event.getPointerId(index), event.getX(index), event.getY(index));
	}

	/**
	 * 结束移动该点pointerId对应的元素或结束绘制该点对应的元素
	 */
	private void finishTouch(MotionEvent event, boolean isScale) {
		// Used only for the final ACTION_UP of a type-4 gesture; isScale is true when the gesture
		// stayed single-finger.
		int index = event.getActionIndex();
		finishShape(isScale, event.getPointerId(index), event.getX(index), event.getY(index), false);
	}

	private void handleMultiTouch(MotionEvent event) {
		// Type-4 gesture: down selects the top image and starts a move; a second finger may turn
		// it into a scale; move drives whichever is active; pointer-up ends the scale and clears
		// the selection.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				startSelection(event);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				onSecondPointerDown(event);
				break;
			case MotionEvent.ACTION_MOVE:
				onMultiTouchMove(event);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				onMultiTouchEnd(event);
				break;
			case MotionEvent.ACTION_UP:
				finishTouch(event, touchState == TOUCH_SINGLE);
				break;
			default:
				break;
		}
	}

	/**
	 * 处理多点触摸时第二个手指按下
	 */
	private void onSecondPointerDown(MotionEvent event) {
		// Scaling starts only if the second finger lands inside the selected image and the two
		// fingers are more than 10 px apart.
		TimedPoint info = pointerInfo(event);
		//必须按下时在图片内部才能进行伸缩
		if (selectedImage != null && selectedImage.contains(info.x, info.y)) {
			touchState = TOUCH_MULTI;
			if (pointerDistance(event) > 10f) {
				//撤销MOVE命令
				shapes.remove(shapes.size() - 1);
				courseDetail.commands.remove(courseDetail.commands.size() - 1);
				startScale(selectedImage, event.getX(0), event.getY(0), event.getX(1), event.getY(1), info.time, false);
			}
		}
	}

	/**
	 * 多点触摸手势结束
	 */
	private void onMultiTouchEnd(MotionEvent event) {
		// Finishes the scale shape and clears the gesture state, so later moves are ignored until
		// a new ACTION_DOWN.
		resetScale(false);
		touchState = 0;
		selectedImage = null;
	}

	/**
	 * 对多点触摸时手指的移动进行处理
	 */
	private void onMultiTouchMove(MotionEvent event) {
		if (touchState == TOUCH_SINGLE) {
			onPointerMove(event);
		} else if (touchState == TOUCH_MULTI) {
			if (pointerDistance(event) > 10f) {
				// Sends the absolute finger spans, not a ratio. Example: fingers at (100,100) and
				// (300,250) send 200 and 150.
				float scaleX = Math.abs(event.getX(1) - event.getX(0));
				float scaleY = Math.abs(event.getY(1) - event.getY(0));
				BaseShape.dragById(scaleShapeId, scaleX, scaleY);
			}
		}
	}

	/**
	 * 选中手指按下点对应的图片
	 */
	private void startSelection(MotionEvent event) {
		// findImageAt may return null; startMove then records nothing, but the state is still
		// single-touch.
		touchState = TOUCH_SINGLE;
		TimedPoint info = pointerInfo(event);
		selectedImage = findImageAt(info.x, info.y);
		startMove(selectedImage, info, false);
	}

	/**
	 * 开始移动图片
	 *
	 * @param image  需要移动的图片
	 * @param info   起始放下点
	 * @param redraw 是否重绘
	 */
	public void startMove(ImageShape image, TimedPoint info, boolean redraw) {
		// A null image is ignored. Any pending redo is discarded because a new move starts a new
		// history branch.
		if (image == null) {
			return;
		}
		clearRedo();
		MoveImageElement move = (MoveImageElement) ElementFactory.create(info.time, info.x, info.y, paint, surfaceType, stopwatch,
				currentPage);
		move.setSource(image);
		addShape(move);
		setNeedUpdate(redraw);
	}

	/**
	 * 对指定image开始进行缩放
	 *
	 * @param image  要进行缩放的图片
	 * @param redraw 是否重绘
	 */
	public void startScale(ImageShape image, float firstX, float firstY, float x, float y, int time, boolean redraw) {
		// The initial spans and the midpoint anchor the scale. Example: (100,100) and (300,250)
		// give spans 200 and 150 about the centre (200,175). Type 8 makes ElementFactory build the
		// ScaleImageShape cast here. time becomes scaleShapeId so that onMultiTouchMove reaches
		// it.
		float scaleX = Math.abs(x - firstX);
		float scaleY = Math.abs(y - firstY);
		scaleShapeId = time;
		ScaleImageShape shape =
				(ScaleImageShape) ElementFactory.create(scaleShapeId,
						scaleX, scaleY,
						paint, 8, stopwatch, currentPage);
		shape.setImage(image, (x + firstX) / 2, (y + firstY) / 2);
		addShape(shape);
		setNeedUpdate(redraw);
	}

	public void scaleShape(int id, float x, float y) {
		// The id must belong to a ScaleImageShape, or the cast throws.
		ScaleImageShape shape = (ScaleImageShape) BaseShape.getById(id);
		shape.scaleBy(x, y);
		setNeedUpdate(true);
	}

	public void resetScale(boolean redraw) {
		// Finishes the active scale shape at (0,0); an id of 0 then marks that no scale is active.
		BaseShape.finishById(scaleShapeId, 0f, 0f, false);
		scaleShapeId = 0;
		setNeedUpdate(redraw);
	}

	/**
	 * 根据时间戳、坐标开始绘制一个元素
	 *
	 * @param time   时间戳
	 * @param x      x坐标
	 * @param y      y坐标
	 * @param redraw 是否重绘
	 */
	public void addElement(int time, float x, float y, boolean redraw) {
		// For type 6 the cursor gets the cursor drawable scaled to the cursor_size dimension.
		// Adding any element ends the redo chain.
		BaseShape shape = ElementFactory.create(time, x, y, paint, surfaceType, stopwatch, currentPage);
		if (6 == surfaceType) {
			Bitmap bitmap = BitmapUtils.createScaledBitmapFromResource(getContext(), Resources2.Drawable.cursor, getResources().getDimension(Resources2.Dimen
					.cursor_size));
			((CursorShape) shape).setCursorImage(bitmap);
		}
		addShape(shape);
		clearRedo();
		if (redraw) {
			requestRedraw();
		}
	}

	/**
	 * 根据当前时间戳、坐标对图形进行移动
	 *
	 * @param timeStamp 当前时间戳
	 * @param x         x坐标
	 * @param y         y坐标
	 * @param redraw    是否重绘
	 */
	public void dragShape(float x, float y, int timeStamp, boolean redraw) {
		// Moves the shape registered under timeStamp, which is the pointer id for live touches.
		BaseShape.dragById(timeStamp, x, y);
		if (redraw) {
			requestRedraw();
		}
	}

	/**
	 * 据当前时间戳、坐标结束对指定图形的绘制
	 *
	 * @param timeStamp 当前时间戳
	 * @param x         x坐标
	 * @param y         y坐标
	 * @param redraw    是否重绘
	 */
	public void finishShape(boolean isScale, int timeStamp, float x, float y, boolean redraw) {
		BaseShape.finishById(timeStamp, x, y, isScale);
		if (redraw) {
			requestRedraw();
		}
	}

	/**
	 * 获取事件当前触摸点的坐标和ID
	 */
	private TimedPoint pointerInfo(MotionEvent event) {
		// The pointer id goes into TimedPoint's time slot, and callers read it back as info.time.
		int index = event.getActionIndex();
		int id = event.getPointerId(index);
		float x = event.getX(index);
		float y = event.getY(index);
		return new TimedPoint(id, x, y);
	}

	/**
	 * 返回指定坐标下最上层的图片
	 *
	 * @param x 指定坐标的x值
	 * @param y 指定坐标的y值
	 * @return 如果没有，返回null
	 */
	public ImageShape findImageAt(float x, float y) {
		// Scans newest to oldest so the topmost image under the point wins; only ImageShape
		// entries in shapes are tested.
		for (int i = shapes.size() - 1; i >= 0; i--) {
			BaseShape shape = shapes.get(i);
			if (shape instanceof ImageShape) {
				if (((ImageShape) shape).contains(x, y)) {
					return (ImageShape) shape;
				}
			}
		}
		return null;
	}

	/**
	 * 计算两个触摸点间的距离
	 */
	private float pointerDistance(MotionEvent event) {
		// The event must contain at least two pointers.
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 设置白板是否需要更新
	 *
	 * @param needUpdate 是否需要
	 */
	public void setNeedUpdate(boolean needUpdate) {
		//只有要求更新且有绘图线程时才进行设置
		if (needUpdate && renderThread != null) {
			this.needUpdate = needUpdate;
			renderThread.interrupt();
		}
	}

	/**
	 * 要求重画，存储的数据有变化时候需要
	 *
	 * @param needRedraw 是否需要
	 */
	public void setNeedRedraw(boolean needRedraw) {
		if (needRedraw && renderThread != null) {
			this.needRedraw = needRedraw;
			renderThread.interrupt();
		}
	}

	/**
	 * 获取在线程绘制之前，是否需要更新
	 *
	 * @return needUpdate
	 */
	public boolean getNeedUpdate() {
		return needUpdate;
	}

	/**
	 * 获取在线程开始绘制之前，是否需要重绘
	 *
	 * @return needRedraw
	 */
	public boolean getNeedRedraw() {
		return needRedraw;
	}

	/**
	 * 设置生成的元素类型
	 */
	public void setType(int type) {
		surfaceType = type;
	}

	/**
	 * 获取surface当前所使用的元素类型
	 *
	 * @return 元素类型
	 */
	public int getType() {
		return surfaceType;
	}

	public void startOrResume(boolean countdown) {
		// Stopwatch state 0 leads to a fresh start with a new audio clip; any other state resumes
		// recording.
		if (stopwatch.getState() == 0) {
			stopwatch.start(countdown);
			startAudio();
		} else {
			resumeRecording();
		}
	}

	public Stopwatch getTimeHelper() {
		return stopwatch;
	}

	public int getState() {
		return stopwatch.getState();
	}

	private CourseDetail createCourseDetail() {
		return new CourseDetail();
	}

	public void pauseRecording() {
		stopwatch.pause();
		stopAudio();
	}

	private void resumeRecording() {
		stopwatch.resume();
		startAudio();
	}

	/**
	 * 结束录制
	 *
	 * @return 当前页数据的返回值
	 */
	public String finish() {
		// The order matters. Duration is read before the stopwatch resets, and audio stops before
		// saving so the last clip's duration is filled in. The current page's JSON is written,
		// then a merge task gets every page id. Only this page's JSON is returned.
		recycleImages();
		courseDetail.duration = stopwatch.getElapsedSecondsPrecise();
		stopAudio();
		File fileToSave = FileUtils.getPageFile(dataSaveFolder, currentPageId);
		String commands = getCommands();
		FileUtils.writeText(commands, fileToSave);
		CourseIoTask.createMerge(dataSaveFolder, getPages(), stopwatch.getElapsedSecondsPrecise()).execute();
		stopwatch.reset();
		return commands;
	}

	public void resetRecording() {
		recycleImages();
		stopwatch.reset();
		stopAudio();
	}

	public List<String> getPages() {
		// SparseArray keeps its keys sorted, so ids come out in page order.
		ArrayList<String> pages = new ArrayList<String>();
		for (int i = 0; i < pageIds.size(); i++) {
			pages.add(pageIds.valueAt(i));
		}
		return pages;
	}

	private void startAudio() {
		// Each start or resume opens a new clip file, recorded with its start second and a
		// duration of 0 that stopAudio later fills in.
		if (audioRecorder != null) {
			String fileName = FileUtils.generateMp3Name();
			courseDetail.audio.add(new AudioInfo(stopwatch.getElapsedSeconds(), 0, fileName));
			courseDetail.files.put(fileName, "");
			audioRecorder.setOutputFile(FileUtils.joinPath(dataSaveFolder, fileName));
			audioRecorder.start();
		}
	}

	private void stopAudio() {
		if (audioRecorder != null) {
			audioRecorder.stop();
			if (courseDetail.audio.size() > 0) {
				// The recorder's duration is scaled by 1/1000; for example 2500 becomes 2.5.
				float duration = AudioRecorder.getDuration(audioRecorder.getOutputFile()) / 1000f;
				courseDetail.audio.get(courseDetail.audio.size() - 1).duration = duration;
			}
		}
	}

	/**
	 * 转到下一页
	 */
	public void nextPage() {
		nextPage(true);
	}

	/**
	 * 转到下一页
	 *
	 * @param refresh 保存刷新后的本页数据
	 */
	public void nextPage(boolean refresh) {
		// The outgoing page's file is taken before currentPageId changes. Going past the last
		// known page creates an id and a NewPage command; otherwise the stored id is reused with
		// ChangePage. Either command lands in the outgoing page's log before it is saved. Example:
		// on page 2 of 2, the next page becomes a new page 3.
		File pageFile = FileUtils.getPageFile(dataSaveFolder, currentPageId);
		currentPage += 1;
		if (pageIds.size() < currentPage) {
			currentPageId = UUID.randomUUID().toString();
			//保存新生成的id
			pageIds.put(currentPage, currentPageId);
			courseDetail.commands.add(CommandFactory.createImageCommand("NewPage", stopwatch, currentPage, currentPageId));
		} else {
			currentPageId = pageIds.get(currentPage);
			courseDetail.commands.add(CommandFactory.createImageCommand("ChangePage", stopwatch, currentPage, currentPageId));
		}
		savePage(pageFile, refresh);
	}

	/**
	 * 转到上一页
	 */
	public void previousPage() {
		previousPage(true);
	}

	/**
	 * 转到上一页
	 *
	 * @param refresh 保存刷新后的本页数据
	 */
	public void previousPage(boolean refresh) {
		// Nothing happens on page 1.
		if (currentPage == 1) {
			return;
		}
		File pageFile = FileUtils.getPageFile(dataSaveFolder, currentPageId);
		currentPage -= 1;
		currentPageId = pageIds.get(currentPage);
		courseDetail.commands.add(CommandFactory.createImageCommand("ChangePage", stopwatch, currentPage, currentPageId));
		savePage(pageFile, refresh);
	}

	private void savePage(File pageFile, boolean refresh) {
		//保存当前页内容
		CourseIoTask.createSave(getCommands(), pageFile).execute();
		recycleImages();
		clearShapes(false);
		loadPage(refresh);
	}

	private void loadPage(boolean redraw) {
		//读取保存在pageId对应文件中的数据
		File newPage = FileUtils.getPageFile(dataSaveFolder, currentPageId);
		// A new page's file may hold no course; when the parse gives null, setCourse keeps the
		// current detail but empties its commands.
		CourseDetail courseDetail = CourseJsonParser.parseCourse(FileUtils.readText(newPage));
		//页面内容被直接载入
		setCourse(courseDetail, redraw);
	}

	/**
	 * 根据数据绘制之前的整堂课
	 *
	 * @param courseDetail 需要显示的存储了整个课程所用的命令集合
	 * @param redraw       是否重绘
	 */
	private void setCourse(CourseDetail courseDetail, boolean redraw) {
		// The loaded detail becomes the live one, so new commands append to it; replaying each
		// command through applyCommand rebuilds shapes and images.
		if (courseDetail != null) {
			this.courseDetail = courseDetail;
			for (int i = 0; i < this.courseDetail.commands.size(); i++) {
				applyCommand(this.courseDetail.commands.get(i));
			}
			setNeedRedraw(redraw);
		} else {
			this.courseDetail.commands.clear();
			setNeedRedraw(true);
		}
	}

	/**
	 * 根据命令进行绘制对应的元素
	 *
	 * @param command 需要具有绘制功能的命令
	 */
	private void applyCommand(Command command) {
		// Undo and redo reuse the live helpers. Move and scale commands need their target image,
		// found by mediaID, and are skipped when it is missing. AddImage results also go into
		// images, and a Clear group absorbs the current board before it is added.
		BaseShape group = null;
		switch (command.command) {
			case "Undo":
				undoLast();
				break;
			case "Redo":
				redoLast();
				break;
			case "ScaleImage":
			case "MoveImage":
				ImageShape image = findImage(((BitmapCommand) command).mediaID);
				if (image != null) {
					shapes.add(ElementFactory.createFromCommand(getContext(), command, image, stopwatch, dataSaveFolder));
					clearRedo();
				}
				break;
			default:
				group = ElementFactory.createFromCommand(getContext(), command, null, stopwatch, dataSaveFolder);
				if ("AddImage".equals(command.command) && group != null) {
					images.add((ImageShape) group);
				} else if ("Clear".equals(command.command)) {
					((GroupShape) group).absorb(shapes, images);
				}
				if (group != null) {
					shapes.add(group);
					clearRedo();
				}
				break;
		}
	}


	/**
	 * 调用后白板会根据最新的列表进行重绘
	 *
	 * @param commands 需要显示的存储了整个课程所用的命令集合
	 */
	public void applyCommands(List<Command> commands) {
		// Each command goes through restoreCommand and one full redraw follows; a null list does
		// nothing.
		if (commands != null) {
			for (int i = 0; i < commands.size(); i++) {
				restoreCommand(commands.get(i));
			}
			setNeedRedraw(true);
		}
	}

	/**
	 * 根据已给的课程数据还原出画板上已显示的元素
	 * 若图片文件丢失，则从默认路径下拷贝一份到新的地址
	 */
	private void restoreCommand(Command command) {
		// Before an image is added, a missing file is copied from sourceDataDir. Page commands are
		// not appended here: nextPage and previousPage save the page and append their own.
		// ChangePage moves one page back when the target is lower, otherwise one page forward.
		switch (command.command) {
			case "AddImage":
				BitmapCommand bitmapCommand = (BitmapCommand) command;
				//当课程资料丢失,从预先设定的路径还原相关文档资料
				File bitmapFile = new File(dataSaveFolder, ((BitmapInfo) bitmapCommand.details).source);
				if (!bitmapFile.exists()) {
					File copyFile = new File(sourceDataDir, ((BitmapInfo) bitmapCommand.details).source);
					FileUtils.copyFile(copyFile, bitmapFile);
				}
				break;
			case "NewPage":
				nextPage(false);
				return;
			case "ChangePage":
				if (((Page) ((BitmapCommand) command).details).page < currentPage) {
					previousPage(false);
				} else {
					nextPage(false);
				}
				return;
		}
		applyCommand(command);
		courseDetail.commands.add(command);
	}


	/**
	 * 查找列表中某一个图片类型对应的ImageShape
	 */
	private ImageShape findImage(String mediaID) {
		// Newest first, and only images whose command is a BitmapCommand carrying BitmapInfo;
		// mediaID must not be null.
		for (int i = images.size() - 1; i >= 0; i--) {
			BaseShape shape = images.get(i);
			Command command = shape.getCommand();
			if (command instanceof BitmapCommand && ((BitmapCommand) command).details instanceof BitmapInfo) {
				if (mediaID.equals(((BitmapCommand) command).mediaID)) {
					return (ImageShape) shape;
				}
			}
		}
		return null;
	}

	/**
	 * 返回所画的命令的json字符串
	 *
	 * @return 每笔画、画笔设置都映射为draw、setting等命令的字符串形式
	 */
	private String getCommands() {
		// Stamps the current surface size from WhiteboardScale into the detail, then serializes
		// it.
		courseDetail.screenWidth = WhiteboardScale.screenWidth;
		courseDetail.screenHeight = WhiteboardScale.screenHeight;
		return CourseJsonParser.toJsonString(courseDetail);
	}

	/**
	 * 设置文件存储目录，所有被保存的数据都放在此目录下
	 */
	public void setDataSaveFolder(File dataSaveFolder) {
		this.dataSaveFolder = dataSaveFolder;
	}

	public File getDataSaveFolder() {
		return dataSaveFolder;
	}

	public boolean renameDataFolder(File newFolder) {
		boolean renameSuccess = false;
		if (newFolder != null) {
			// dataSaveFolder points to newFolder only when the old folder existed and renameTo
			// succeeded.
			if (dataSaveFolder.exists()) {
				renameSuccess = dataSaveFolder.renameTo(newFolder);
				if (renameSuccess) {
					dataSaveFolder = newFolder;
				}
			}
		}
		return renameSuccess;
	}

	public void start(CourseDetail courseDetail) {
		start(courseDetail, 0);
	}

	public void start(CourseDetail courseDetail, double surfaceScale) {
		start(courseDetail, true, surfaceScale);
	}

	/**
	 * Playback setup: stores the scale, turns off drawing, and starts the render thread, which may
	 * happen before surfaceCreated.
	 */
	public void start(CourseDetail courseDetail, boolean isFullWhiteboard, double surfaceScale) {
		this.setSurfaceScale(surfaceScale);
		setDrawMode(false);
		startRenderThread();
		// A player made earlier is reused, so isFullWhiteboard only takes effect on the first
		// start.
		if (player == null) {
			player = CoursePlayer.create(getContext(), this, isFullWhiteboard);
		}
		player.start(courseDetail);
	}

	/**
	 * 在播放课程时，指定播放位置
	 *
	 * @param playTime 以秒为单位的时间点
	 */
	public void seek(int playTime) {
		if (player != null) {
			player.seek(playTime);
		}
	}

	public void pause() {
		if (player != null) {
			player.pause();
		}
	}

	public void resume() {
		if (player != null) {
			player.resume();
		}
	}

	/**
	 * Returns to a single page 1 with a fresh id and empty logs; the snapshot map is kept and no
	 * redraw is requested, which reset adds.
	 */
	public void clearAll() {
		shapes.clear();
		images.clear();
		redoShapes.clear();
		courseDetail.commands.clear();
		courseDetail.audio.clear();
		courseDetail.files.clear();
		currentPage = 1;
		currentPageId = UUID.randomUUID().toString();
		pageIds.clear();
		pageIds.put(currentPage, currentPageId);
	}

	/**
	 * 清空画板并回到第一页，用于跳转播放位置和重播之前
	 */
	public void reset() {
		clearAll();
		setNeedRedraw(true);
	}

	/**
	 * 释放播放器
	 */
	public void release() {
		// Only acts once a player exists; afterwards a new start creates a fresh player.
		if (player != null) {
			player.release();
			recycleImages();
			clearAll();
			player = null;
		}
	}

	/**
	 * Recycles and nulls each image bitmap, but the shapes stay in the lists.
	 */
	public void recycleImages() {
		//释放占用的图片资源
		for (int i = 0; i < images.size(); i++) {
			ImageShape imageShape = images.get(i);
			if (imageShape.bitmap != null && !imageShape.bitmap.isRecycled()) {
				imageShape.bitmap.recycle();
				imageShape.bitmap = null;
			}
		}
		System.gc();
	}

	public void releaseCache() {
		// cacheBitmap is null afterwards until createCacheBitmap rebuilds it. In state 0 the image
		// bitmaps are freed too; otherwise they are kept so recording can go on.
		if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
			cacheBitmap.recycle();
			cacheBitmap = null;
		}
		if (getState() == 0) {
			//释放图片内存
			recycleImages();
		} else {
			//记录时只调用一下回收
			System.gc();
		}
	}

	public void setSourceDataDir(File sourceDataDir) {
		this.sourceDataDir = sourceDataDir;
	}

	public File getSourceDataDir() {
		return sourceDataDir;
	}

	/**
	 * Stored by start; in this class it is read back only through getSurfaceScale.
	 */
	public void setSurfaceScale(double surfaceScale) {
		this.surfaceScale = surfaceScale;
	}

	public double getSurfaceScale() {
		return surfaceScale;
	}
}
