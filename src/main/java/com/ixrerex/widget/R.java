package com.ixrerex.widget;

public final class R {
	public static final class attr {
        /** <p>This is a private symbol.
         * @attr ref com.ixrerex.widget:firstDayOfWeek
         */
        public static final int firstDayOfWeek=0x7f010135;
        /** <p>This is a private symbol.
         * @attr ref com.ixrerex.widget:showWeekNumber
         */
        public static final int showWeekNumber=0x7f010136;
        /** <p>This is a private symbol.
         * @attr ref com.ixrerex.widget:minDate
         */
        public static final int minDate=0x7f010137;
        /** <p>This is a private symbol.
         * @attr ref com.ixrerex.widget:maxDate
         */
        public static final int maxDate=0x7f010138;
        /** <p>This is a private symbol.
         * @attr ref com.ixrerex.widget:shownWeekCount
         */
        public static final int shownWeekCount=0x7f010139;
        /** <p>This is a private symbol.
         * @attr ref com.ixrerex.widget:selectedWeekBackgroundColor
         */
        public static final int selectedWeekBackgroundColor=0x7f01013a;
        /** <p>This is a private symbol.
         * @attr ref com.ixrerex.widget:focusedMonthDateColor
         */
        public static final int focusedMonthDateColor=0x7f01013b;
        /** <p>This is a private symbol.
         * @attr ref com.ixrerex.widget:unfocusedMonthDateColor
         */
        public static final int unfocusedMonthDateColor=0x7f01013c;
        /** <p>This is a private symbol.
         * @attr ref com.ixrerex.widget:weekNumberColor
         */
        public static final int weekNumberColor=0x7f01013d;
        /** <p>This is a private symbol.
         * @attr ref com.ixrerex.widget:weekSeparatorLineColor
         */
        public static final int weekSeparatorLineColor=0x7f01013e;
        /** <p>This is a private symbol.
         * @attr ref com.ixrerex.widget:weekDayTextAppearance
         */
        public static final int weekDayTextAppearance=0x7f01013f;
        /** <p>This is a private symbol.
         * @attr ref com.ixrerex.widget:dateTextAppearance
         */
        public static final int dateTextAppearance=0x7f010140;
        /** <p>This is a private symbol.
         * @attr ref com.ixrerex.widget:activeDateTextSize
         */
        public static final int activeDateTextSize=0x7f010141;
        /** <p>This is a private symbol.
         * @attr ref com.ixrerex.widget:selectionCircleColor
         */
        public static final int selectionCircleColor=0x7f010142;
        /** <p>This is a private symbol.
         * @attr ref com.ixrerex.widget:selectionTextColor
         */
        public static final int selectionTextColor=0x7f010143;
        /** <p>This is a private symbol.
         * @attr ref com.ixrerex.widget:monthTextAppearance
         */
        public static final int monthTextAppearance=0x7f010144;
        /** <p>This is a private symbol.
         * @attr ref com.ixrerex.widget:overScrollToNext
         */
        public static final int overScrollToNext=0x7f010145;
        /** <p>This is a private symbol.
         * @attr ref com.ixrerex.widget:MTTCalendarViewStyle
         */
        public static final int MTTCalendarViewStyle=0x7f010000;
    }
	public static final class layout {
        /** <p>This is a private symbol.
         */
        public static final int calendar_view=0x7f040029;
	}
	
	public static final class id {
		/** <p>This is a private symbol.
         */
        public static final int month_name=0x7f0f00f5;
        /** <p>This is a private symbol.
         */
        public static final int day_names=0x7f0f00f6;
        /** <p>This is a private symbol.
         */
        public static final int list=0x7f0f00f7;
	}
	
	/** Attributes that can be used with an MTTCalendarView.
    <p>Includes the following attributes:</p>
    <table>
     <colgroup align="left" />
     <colgroup align="left" />
     <tr><th>Attribute</th><th>Description</th></tr>
     <tr><td><code>{@link #MTTCalendarView_firstDayOfWeek com.ixrerex.widget:firstDayOfWeek}</code></td><td><p></p></td></tr>
     <tr><td><code>{@link #MTTCalendarView_showWeekNumber com.ixrerex.widget:showWeekNumber}</code></td><td><p></p></td></tr>
     <tr><td><code>{@link #MTTCalendarView_minDate com.ixrerex.widget:minDate}</code></td><td><p></p></td></tr>
     <tr><td><code>{@link #MTTCalendarView_maxDate com.ixrerex.widget:maxDate}</code></td><td><p></p></td></tr>
     <tr><td><code>{@link #MTTCalendarView_shownWeekCount com.ixrerex.widget:shownWeekCount}</code></td><td><p></p></td></tr>
     <tr><td><code>{@link #MTTCalendarView_selectedWeekBackgroundColor com.ixrerex.widget:selectedWeekBackgroundColor}</code></td><td><p></p></td></tr>
     <tr><td><code>{@link #MTTCalendarView_focusedMonthDateColor com.ixrerex.widget:focusedMonthDateColor}</code></td><td><p></p></td></tr>
     <tr><td><code>{@link #MTTCalendarView_unfocusedMonthDateColor com.ixrerex.widget:unfocusedMonthDateColor}</code></td><td><p></p></td></tr>
     <tr><td><code>{@link #MTTCalendarView_weekNumberColor com.ixrerex.widget:weekNumberColor}</code></td><td><p></p></td></tr>
     <tr><td><code>{@link #MTTCalendarView_weekSeparatorLineColor com.ixrerex.widget:weekSeparatorLineColor}</code></td><td><p></p></td></tr>
     <tr><td><code>{@link #MTTCalendarView_weekDayTextAppearance com.ixrerex.widget:weekDayTextAppearance}</code></td><td><p></p></td></tr>
     <tr><td><code>{@link #MTTCalendarView_dateTextAppearance com.ixrerex.widget:dateTextAppearance}</code></td><td><p></p></td></tr>
     <tr><td><code>{@link #MTTCalendarView_activeDateTextSize com.ixrerex.widget:activeDateTextSize}</code></td><td><p></p></td></tr>
     <tr><td><code>{@link #MTTCalendarView_selectionCircleColor com.ixrerex.widget:selectionCircleColor}</code></td><td><p></p></td></tr>
     <tr><td><code>{@link #MTTCalendarView_selectionTextColor com.ixrerex.widget:selectionTextColor}</code></td><td><p></p></td></tr>
     <tr><td><code>{@link #MTTCalendarView_monthTextAppearance com.ixrerex.widget:monthTextAppearance}</code></td><td><p></p></td></tr>
     <tr><td><code>{@link #MTTCalendarView_overScrollToNext com.ixrerex.widget:overScrollToNext}</code></td><td><p></p></td></tr>
    </table>
    @see #MTTCalendarView_firstDayOfWeek
    @see #MTTCalendarView_showWeekNumber
    @see #MTTCalendarView_minDate
    @see #MTTCalendarView_maxDate
    @see #MTTCalendarView_shownWeekCount
    @see #MTTCalendarView_selectedWeekBackgroundColor
    @see #MTTCalendarView_focusedMonthDateColor
    @see #MTTCalendarView_unfocusedMonthDateColor
    @see #MTTCalendarView_weekNumberColor
    @see #MTTCalendarView_weekSeparatorLineColor
    @see #MTTCalendarView_weekDayTextAppearance
    @see #MTTCalendarView_dateTextAppearance
    @see #MTTCalendarView_activeDateTextSize
    @see #MTTCalendarView_selectionCircleColor
    @see #MTTCalendarView_selectionTextColor
    @see #MTTCalendarView_monthTextAppearance
    @see #MTTCalendarView_overScrollToNext
     */
    public static final class styleable {
        /**
          <p>This symbol is the offset where the {@link com.ixrerex.widget.R.attr#firstDayOfWeek}
          attribute's value can be found in the {@link #MTTCalendarView} array.
          @attr name com.ixrerex.widget:firstDayOfWeek
        */
        public static final int MTTCalendarView_firstDayOfWeek = 0;
        /**
          <p>This symbol is the offset where the {@link com.ixrerex.widget.R.attr#showWeekNumber}
          attribute's value can be found in the {@link #MTTCalendarView} array.
          @attr name com.ixrerex.widget:showWeekNumber
        */
        public static final int MTTCalendarView_showWeekNumber = 1;
        /**
          <p>This symbol is the offset where the {@link com.ixrerex.widget.R.attr#minDate}
          attribute's value can be found in the {@link #MTTCalendarView} array.
          @attr name com.ixrerex.widget:minDate
        */
        public static final int MTTCalendarView_minDate = 2;
        /**
          <p>This symbol is the offset where the {@link com.ixrerex.widget.R.attr#maxDate}
          attribute's value can be found in the {@link #MTTCalendarView} array.
          @attr name com.ixrerex.widget:maxDate
        */
        public static final int MTTCalendarView_maxDate = 3;
        /**
          <p>This symbol is the offset where the {@link com.ixrerex.widget.R.attr#shownWeekCount}
          attribute's value can be found in the {@link #MTTCalendarView} array.
          @attr name com.ixrerex.widget:shownWeekCount
        */
        public static final int MTTCalendarView_shownWeekCount = 4;
        /**
          <p>This symbol is the offset where the {@link com.ixrerex.widget.R.attr#selectedWeekBackgroundColor}
          attribute's value can be found in the {@link #MTTCalendarView} array.
          @attr name com.ixrerex.widget:selectedWeekBackgroundColor
        */
        public static final int MTTCalendarView_selectedWeekBackgroundColor = 5;
        /**
          <p>This symbol is the offset where the {@link com.ixrerex.widget.R.attr#focusedMonthDateColor}
          attribute's value can be found in the {@link #MTTCalendarView} array.
          @attr name com.ixrerex.widget:focusedMonthDateColor
        */
        public static final int MTTCalendarView_focusedMonthDateColor = 6;
        /**
          <p>This symbol is the offset where the {@link com.ixrerex.widget.R.attr#unfocusedMonthDateColor}
          attribute's value can be found in the {@link #MTTCalendarView} array.
          @attr name com.ixrerex.widget:unfocusedMonthDateColor
        */
        public static final int MTTCalendarView_unfocusedMonthDateColor = 7;
        /**
          <p>This symbol is the offset where the {@link com.ixrerex.widget.R.attr#weekNumberColor}
          attribute's value can be found in the {@link #MTTCalendarView} array.
          @attr name com.ixrerex.widget:weekNumberColor
        */
        public static final int MTTCalendarView_weekNumberColor = 8;
        /**
          <p>This symbol is the offset where the {@link com.ixrerex.widget.R.attr#weekSeparatorLineColor}
          attribute's value can be found in the {@link #MTTCalendarView} array.
          @attr name com.ixrerex.widget:weekSeparatorLineColor
        */
        public static final int MTTCalendarView_weekSeparatorLineColor = 9;
        /**
          <p>This symbol is the offset where the {@link com.ixrerex.widget.R.attr#weekDayTextAppearance}
          attribute's value can be found in the {@link #MTTCalendarView} array.
          @attr name com.ixrerex.widget:weekDayTextAppearance
        */
        public static final int MTTCalendarView_weekDayTextAppearance = 10;
        /**
          <p>This symbol is the offset where the {@link com.ixrerex.widget.R.attr#dateTextAppearance}
          attribute's value can be found in the {@link #MTTCalendarView} array.
          @attr name com.ixrerex.widget:dateTextAppearance
        */
        public static final int MTTCalendarView_dateTextAppearance = 11;
        /**
          <p>This symbol is the offset where the {@link com.ixrerex.widget.R.attr#activeDateTextSize}
          attribute's value can be found in the {@link #MTTCalendarView} array.
          @attr name com.ixrerex.widget:activeDateTextSize
        */
        public static final int MTTCalendarView_activeDateTextSize = 12;
        /**
          <p>This symbol is the offset where the {@link com.ixrerex.widget.R.attr#selectionCircleColor}
          attribute's value can be found in the {@link #MTTCalendarView} array.
          @attr name com.ixrerex.widget:selectionCircleColor
        */
        public static final int MTTCalendarView_selectionCircleColor = 13;
        /**
          <p>This symbol is the offset where the {@link com.ixrerex.widget.R.attr#selectionTextColor}
          attribute's value can be found in the {@link #MTTCalendarView} array.
          @attr name com.ixrerex.widget:selectionTextColor
        */
        public static final int MTTCalendarView_selectionTextColor = 14;
        /**
          <p>This symbol is the offset where the {@link com.ixrerex.widget.R.attr#monthTextAppearance}
          attribute's value can be found in the {@link #MTTCalendarView} array.
          @attr name com.ixrerex.widget:monthTextAppearance
        */
        public static final int MTTCalendarView_monthTextAppearance = 15;
        /**
          <p>This symbol is the offset where the {@link com.ixrerex.widget.R.attr#overScrollToNext}
          attribute's value can be found in the {@link #MTTCalendarView} array.
          @attr name com.ixrerex.widget:overScrollToNext
        */
        public static final int MTTCalendarView_overScrollToNext = 16;
        /** Attributes that can be used with an MTTCalendarView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MTTCalendarView_firstDayOfWeek com.ixrerex.widget:firstDayOfWeek}</code></td><td><p></p></td></tr>
           <tr><td><code>{@link #MTTCalendarView_showWeekNumber com.ixrerex.widget:showWeekNumber}</code></td><td><p></p></td></tr>
           <tr><td><code>{@link #MTTCalendarView_minDate com.ixrerex.widget:minDate}</code></td><td><p></p></td></tr>
           <tr><td><code>{@link #MTTCalendarView_maxDate com.ixrerex.widget:maxDate}</code></td><td><p></p></td></tr>
           <tr><td><code>{@link #MTTCalendarView_shownWeekCount com.ixrerex.widget:shownWeekCount}</code></td><td><p></p></td></tr>
           <tr><td><code>{@link #MTTCalendarView_selectedWeekBackgroundColor com.ixrerex.widget:selectedWeekBackgroundColor}</code></td><td><p></p></td></tr>
           <tr><td><code>{@link #MTTCalendarView_focusedMonthDateColor com.ixrerex.widget:focusedMonthDateColor}</code></td><td><p></p></td></tr>
           <tr><td><code>{@link #MTTCalendarView_unfocusedMonthDateColor com.ixrerex.widget:unfocusedMonthDateColor}</code></td><td><p></p></td></tr>
           <tr><td><code>{@link #MTTCalendarView_weekNumberColor com.ixrerex.widget:weekNumberColor}</code></td><td><p></p></td></tr>
           <tr><td><code>{@link #MTTCalendarView_weekSeparatorLineColor com.ixrerex.widget:weekSeparatorLineColor}</code></td><td><p></p></td></tr>
           <tr><td><code>{@link #MTTCalendarView_weekDayTextAppearance com.ixrerex.widget:weekDayTextAppearance}</code></td><td><p></p></td></tr>
           <tr><td><code>{@link #MTTCalendarView_dateTextAppearance com.ixrerex.widget:dateTextAppearance}</code></td><td><p></p></td></tr>
           <tr><td><code>{@link #MTTCalendarView_activeDateTextSize com.ixrerex.widget:activeDateTextSize}</code></td><td><p></p></td></tr>
           <tr><td><code>{@link #MTTCalendarView_selectionCircleColor com.ixrerex.widget:selectionCircleColor}</code></td><td><p></p></td></tr>
           <tr><td><code>{@link #MTTCalendarView_selectionTextColor com.ixrerex.widget:selectionTextColor}</code></td><td><p></p></td></tr>
           <tr><td><code>{@link #MTTCalendarView_monthTextAppearance com.ixrerex.widget:monthTextAppearance}</code></td><td><p></p></td></tr>
           <tr><td><code>{@link #MTTCalendarView_overScrollToNext com.ixrerex.widget:overScrollToNext}</code></td><td><p></p></td></tr>
           </table>
           @see #MTTCalendarView_firstDayOfWeek
           @see #MTTCalendarView_showWeekNumber
           @see #MTTCalendarView_minDate
           @see #MTTCalendarView_maxDate
           @see #MTTCalendarView_shownWeekCount
           @see #MTTCalendarView_selectedWeekBackgroundColor
           @see #MTTCalendarView_focusedMonthDateColor
           @see #MTTCalendarView_unfocusedMonthDateColor
           @see #MTTCalendarView_weekNumberColor
           @see #MTTCalendarView_weekSeparatorLineColor
           @see #MTTCalendarView_weekDayTextAppearance
           @see #MTTCalendarView_dateTextAppearance
           @see #MTTCalendarView_activeDateTextSize
           @see #MTTCalendarView_selectionCircleColor
           @see #MTTCalendarView_selectionTextColor
           @see #MTTCalendarView_monthTextAppearance
           @see #MTTCalendarView_overScrollToNext
         */
        public static final int[] MTTCalendarView = {
                0x7f010135, 0x7f010136, 0x7f010137, 0x7f010138, 0x7f010139, 0x7f01013a,
                0x7f01013b, 0x7f01013c, 0x7f01013d, 0x7f01013e, 0x7f01013f, 0x7f010140,
                0x7f010141, 0x7f010142, 0x7f010143, 0x7f010144, 0x7f010145
        };
    }

}
