/*
 * Orders whiteboard commands by ascending startTime for the sort in CourseIoTask.mergeCourses.
 */
package com.ixraren.whiteboard.whiteboard.playback;

import com.ixraren.whiteboard.whiteboard.bean.command.Command;

import java.util.Comparator;

/** 白板命令时间排序
 */
class CommandTimeComparator implements Comparator {
    final CourseIoTask owner;

    CommandTimeComparator(CourseIoTask owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareStartTimes((Command) object1, (Command) object2);
    }

    public int compareStartTimes(Command a, Command b) {
        // Negative when a starts first. For example, start times 100 and 250 give -150, so a sorts
        // before b.
        return a.startTime - b.startTime;
    }
}
