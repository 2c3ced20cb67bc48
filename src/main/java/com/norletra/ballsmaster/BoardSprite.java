/*
 * Models a rows-by-cols grid of typed FieldSprite cells for a tap-to-clear game. A touch selects
 * the 4-connected group of same-typed cells under it, and a group of at least DEF_MATCH_COUNTER
 * cells is cleared, scored and turned into particles. Clearing first snapshots the board for a
 * single undo, then pulls the cells above each gap down with delayed animations. update() waits
 * for every sprite to finish before closing empty columns leftward and, in the continuous modes,
 * refilling empty cells. Type 0 means an empty cell, and the per-cell status and move-status flags
 * separately mark the selection and the move search.
 */
package com.norletra.ballsmaster;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.Renderer;

import java.util.Random;

public class BoardSprite {

	private static final String TAG = "BoardSprite";
	
	private int mRows;
	private int mCols;
	private int mWidth;
	private int mHeight;
	private int mGameMode;
	private FieldSprite[][] mFields;
	private Rect[][] mRectsBkg;
	/**
	 * Types captured just before the last clearing move; undo() copies them back, so only one step
	 * can be undone.
	 */
	private int[][] mFieldsUndo;
	/**
	 * Types of the board as generated by the constructor or generateNew(); reset() and
	 * restoreFields() return the board to this state.
	 */
	private int[][] mFieldsOld;
	private int mOffsetX;
	private int mOffsetY;
	private int mFieldWidth;
	private int mFieldHeight;
	private int mFieldSpace;
	private int mNumOfTypes;
	private Random mRandom;
	/**
	 * Set when moveFieldsDown() pulled at least one cell; while it is true, updateFields() waits
	 * for the falling sprites before the sideways shift.
	 */
	private boolean mIsMovingDown;
	/**
	 * True from the start of a clearing move until updateFields() has finished the sideways shift;
	 * touch() ignores input and isMovePossible() reports true while it is set.
	 */
	private boolean mIsAnimating;
	private Particles mParticles;
	private int mParticlesType;
	private MiddlePoint mMiddlePoint;
	private TransitionManager mTransitionManager;
	private boolean mUndoAvailable;
	
	private FieldStack mMovesStack;

	/**
	 * Number of full shuffle passes used when generating a board.
	 */
	private static final int DEF_RANDOMIZE_DEPTH	= 5;
	/**
	 * Minimum connected group size that can be selected, and that counts as a possible move.
	 */
	private static final int DEF_MATCH_COUNTER 	= 3;
	
	/**
	 * Size of the group cleared by the last move, set in proceedProcessingFields().
	 */
	private int mTouchedFieldsCounter;
	/**
	 * Size of the group currently being selected; touch() resets it to 0 first, so it is 0 again
	 * after a double-tap confirmation.
	 */
	private int mTouchedFieldsActiveCounter;
	
	/**
	 * True while a matched group is highlighted and waiting for a second tap in double-tap mode.
	 */
	private boolean mIsActivated;
	
	/**
	 * Type of the selected group, passed to the particles when that group is cleared.
	 */
	private int mTouchedFieldType;
	private boolean mDoubleTap;
	
	// move generator variables
	private int mMoveFieldsCounter;
	
	/**
	 * Cell size must be known before the offsets are centered, and the offsets before
	 * calculateFields() places the sprites; the TransitionManager gets the array only after it is
	 * filled. Example: width 480 over 8 columns and height 700 over 10 rows give 60 and 70, the
	 * smaller 60 is used for both, and startY moves down by (700 - 600) / 2 = 50.
	 */
	public BoardSprite( int rows, int cols, int width, int height, int numTypes, int startX, int startY, int gameMode, boolean doubleTap ) {
		
		mRows 		= rows;
		mCols 		= cols;
		mWidth		= width;
		mHeight = height;
		mGameMode = gameMode;
		
		mFields 	= new FieldSprite[ mRows ][ mCols ];
		mRectsBkg 	= new Rect[ mRows ][ mCols ];
		
		mFieldsUndo = new int[ mRows ][ mCols ];
		mFieldsOld = new int[ mRows ][ mCols ];
		disableUndo();
		
		mOffsetX 	= startX;
		mOffsetY	= startY;
		mFieldWidth	= 0;
		mFieldHeight = 0;
		// Multiplying by 0.0f gives zero, so cells sit edge to edge in every size and position
		// calculation.
		mFieldSpace	= (int)( Core.getScale() * 0.0f );
		mNumOfTypes	= numTypes;
		mRandom 	= new Random();
		mIsMovingDown = false;
		mIsAnimating 	= false;
		mDoubleTap 	= doubleTap;
		
		BoardSkin.getInstance();
		calculateFieldSize();
		mOffsetX += ( mWidth - mCols * mFieldWidth ) / 2;
		mOffsetY += ( mHeight- mRows * mFieldHeight ) / 2;
		
		generateSkin();
		calculateFields();
		randomizeFields( DEF_RANDOMIZE_DEPTH );
		mParticles = new Particles();
		mParticlesType = 0;
		mTouchedFieldsCounter = 0;
		mTouchedFieldsActiveCounter = 0;
		mIsActivated = false;
		mMiddlePoint = new MiddlePoint();
		mTransitionManager = new TransitionManager( mFields, mRows, mCols, 50);
		
		mMovesStack = new FieldStack( mRows * mCols );
		
		// The freshly generated board becomes the snapshot that reset() restores.
		saveFields();
	}
	
	/**
	 * Sets numOfFieldsToActivate randomly chosen cells to a type from typeOffset to typeOffset +
	 * typeRange - 1. The same cell may be picked more than once, so fewer cells can change. A
	 * typeRange of 0 or less makes Random.nextInt throw IllegalArgumentException.
	 */
	public void randomize( int numOfFieldsToActivate, int typeOffset, int typeRange ) {
		
		for ( int i = 0; i < numOfFieldsToActivate; i++ ) {
			int rndRow = mRandom.nextInt( mRows );
			int rndCol = mRandom.nextInt( mCols );
			int rnd = mRandom.nextInt( typeRange );
			
			mFields[ rndRow ][ rndCol ].setFieldType(rnd + typeOffset);
		}
	}
	
	public void setFieldsVisible( boolean f ) {
		for ( int row = 0; row < mRows; row++ ) {
			for ( int col = 0; col < mCols; col++ ) {
				mFields[ row ][ col ].setVisible( f );
			}
		}
	}
	public void startFieldsTransition() {
		mTransitionManager.next();
		mTransitionManager.restart();
	}
	
	/**
	 * Returns the board to the snapshot from the last generation, drops any highlight and the undo
	 * snapshot, and empties the move stack by resetting its index.
	 */
	public void reset() {
		
		Debug.inf(TAG, "Board reset");
		
		// remove all highlights
		deactivateFields();
		//undo control
		disableUndo();
		
		restoreFields();
		
		// move control
		mMovesStack.clear();
	}
	
	/**
	 * Makes a fresh random board and stores it as the new reset snapshot; undo is disabled since
	 * the old snapshot belongs to the previous board.
	 */
	public void generateNew() {
		Debug.inf(TAG, "New board");	
		
		//undo control
		disableUndo();
		
		randomizeFields(DEF_RANDOMIZE_DEPTH);
		saveFields();
		
	}
	
	/**
	 * During a transition only the sprites advance; the clearing-move logic in updateFields() and
	 * the particles pause until it ends.
	 */
	public void update() {
		
		if (mTransitionManager.isActive()) {
			mTransitionManager.update();
			callUpdateFields();
		}	else {
			updateFields();
			mParticles.update();
		}
	}
	
	public void render() {
		renderFields();
		mParticles.render();
	}
	
	public void renderBkgOnly() {
		renderBkg();
	}
	
	public boolean isTransitionActive() {
		return mTransitionManager.isActive();
	}
	
	/**
	 * Returns true only when a touch starts a clearing move. In double-tap mode, the first tap on
	 * a matchable group only highlights it, and a second tap on any highlighted cell clears it. A
	 * tap elsewhere drops the highlight and tries a new selection at that point. Without double
	 * tap, a matchable group is cleared on the first tap, and touches during a transition or
	 * animation are ignored.
	 */
	public boolean touch( float x, float y ) {
		
		if (mTransitionManager.isActive()) {
			return false;
		}

		// if animation was started...
		boolean result = false;
		if ( !isAnimating() ) {
			if (mDoubleTap) {
				mTouchedFieldsActiveCounter = 0;
				if (mIsActivated) {
					Debug.inf(TAG, "Fields activated, x: " + x + ", y: " + y);
					if (isTouchedFieldActive(x, y)) {
						Debug.inf(TAG, "Activate field touched, x: " + x
								+ ", y: " + y);
						animateFields();
						mIsActivated = false;
						result = true;
						mIsAnimating = true;
					} else {
						deactivateFields();
						proceedFields(x, y);
					}
				} else {
					Debug.inf(TAG, "Fields not activated, x: " + x + ", y: "
							+ y);
					proceedFields(x, y);
				}	
			} else {
				// or immediately if double tap not set
				mTouchedFieldsActiveCounter = 0;
				// proceedFields() returns true only for a group of DEF_MATCH_COUNTER or more, and
				// that result becomes the animation flag directly.
				mIsAnimating = proceedFields(x, y);
				if (isAnimating()) {
					animateFields();
					result = true;
					mIsActivated = false;
				}
			}
		}
		return result;		
	}
	
	public int getRows() {
		return mRows;
	}
	
	public int getCols() {
		return mCols;
	}
	
	public int getWidth() {
		return mWidth;
	}
	
	public int getHeight() {
		return mHeight;
	}

	public int getRemainedBlocks() {
		int remainedBlocksNum = 0;
		for ( int row = 0; row < mRows; row++ ) {
			for ( int col = 0; col < mCols; col++ ) {
				if (mFields[ row ][ col ].getFieldType() != 0 ) {
					remainedBlocksNum++;
				}
			}
		}
		return remainedBlocksNum;
	}
	
	public int getTouchedFieldsCounter() {
		return mTouchedFieldsCounter;
	}

	public int getTouchedFieldsActiveCounter() {
		return mTouchedFieldsActiveCounter;
	}

	public int getFieldsCount() {
		return mRows * mCols;
	}
	
	/**
	 * Reports whether any group of DEF_MATCH_COUNTER or more same-typed cells exists, scanning
	 * cells row by row and flood-filling from each non-empty one with the move-status flag.
	 */
	public boolean isMovePossible() {
		
		// no need to check if move active...
		if ( mIsAnimating ) {
			return true;
		}
		
		releaseMoveFields();
		
		boolean possible = false;
		// scan fields
		for ( int row = 0; row < mRows; row++ ) {
			for ( int col = 0; col < mCols; col++ ) {
				
				int fieldType = mFields[ row ][ col ].getFieldType();
				if ( fieldType != 0 ) {
					// The start cell is not marked first, so a lone cell gives 0, while a pair
					// gives 2 because the fill returns to the start through its neighbour; for any
					// group of two or more the counter equals the group size. Cells marked by an
					// earlier, too-small group keep their mark, so starting from them again finds
					// nothing new.
					mMoveFieldsCounter = 0;
					checkMoveField( row, col, fieldType );
					if ( mMoveFieldsCounter >= DEF_MATCH_COUNTER ) {
						possible = true;
					}
					// break if possible move found
					if ( possible ) {
						// Marks are cleared before returning true; when no move is found they stay
						// set until the next call clears them at its start.
						releaseMoveFields();
						return possible;
					}
				}
			}
		}
		return possible;
	}
	
	public int getParticlesType() {
		return mParticlesType;
	}
	
	public boolean isUndoAvailable() {
		return mUndoAvailable;
	}
	
	/**
	 * Copies back the snapshot taken before the last clearing move, then clears highlights and
	 * both counters.
	 */
	public void undo() {
		for ( int row = 0; row < mRows; row++ ) {
			for ( int col = 0; col < mCols; col++ ) {
				// restore
				mFields[ row ][ col ].setFieldType( mFieldsUndo[ row ][ col ] );
			}
		}
		mUndoAvailable = false;
		deactivateFields();
		mTouchedFieldsActiveCounter = 0;
		mTouchedFieldsCounter = 0;
	}
	
	private void saveFields() {
		
		for ( int row = 0; row < mRows; row++ ) {
			for ( int col = 0; col < mCols; col++ ) {
				mFieldsOld[ row ][ col ] = mFields[ row ][ col ].getFieldType();
			}
		}
	}
	
	/**
	 * Only field types are copied back; statuses are not cleared here, which is why reset() calls
	 * deactivateFields() first.
	 */
	public void restoreFields() {
		for ( int row = 0; row < mRows; row++ ) {
			for ( int col = 0; col < mCols; col++ ) {
				mFields[ row ][ col ].setFieldType( mFieldsOld[ row ][ col ] );
			}
		}
	}
	
	public MiddlePoint getMiddlePoint() {
		return mMiddlePoint;
	}
	
	private boolean isAnimating() {
		return mIsAnimating;
	}
	
	public boolean areParticlesActive() {
		return mParticles.getSize() != 0;
	}
	
	/**
	 * Once every sprite reports done, or if nothing had to fall, columns are shifted left at once
	 * without animation. The continuous modes then refill every empty field.
	 */
	private void updateFields() {
		
		if ( mIsAnimating ) {
			boolean isFieldsDone = true;
			for ( int row = 0; row < mRows; row++ ) {
				for ( int col = 0; col < mCols; col++ ) {
					FieldSprite field = mFields[ row ][ col ];
					field.update();
					if ( !field.isDone() ) {
						isFieldsDone = false;
					}
				}
			}
			if ( isFieldsDone ) {
				// moving down stage finished
				mIsMovingDown = false;
			}
			// moved down stage has finished, let's start move to side
			if ( !mIsMovingDown ) {
				Debug.inf(TAG, "Moving to side!");
				moveFieldsToSide();
				// moved down, let's move to side finished now too, so work is done
				mIsAnimating = false;
				// refill empty fields in the continuous game modes
				if ((GameConfig.DEF_GAME_MODE_CONTINOUS == mGameMode) || (GameConfig.DEF_GAME_MODE_CONTINOUS_TIMED == mGameMode)) {
					// Refill runs after the sideways shift, so only cells left empty by both
					// falling and column closing get new types from getNextFieldType().
					initEmptyFields();
				}
			}
		}
	}
	
	/**
	 * Called at the start of proceedProcessingFields(), before any matched cell is set to 0, so
	 * the snapshot holds the board as it was before the move.
	 */
	private void saveFieldsToUndo() {
	
		for ( int row = 0; row < mRows; row++ ) {
			for ( int col = 0; col < mCols; col++ ) {
				mFieldsUndo[ row ][ col ] = mFields[ row ][ col ].getFieldType();
			}
		}
		// undo available for next move
		enableUndo();
	}
	
	private void enableUndo() {
		mUndoAvailable = true;
	}
	
	private void disableUndo() {
		mUndoAvailable = false;
	}
	
	/**
	 * Draws a checkerboard of light squares under the sprites. With an even column count the flag
	 * flips once more at each row start so rows alternate: with 4 columns, row 0 gives off, on,
	 * off, on and row 1 gives on, off, on, off. With an odd count the per-cell flip already shifts
	 * the parity, e.g. 3 columns give on, off, on then off, on, off.
	 */
	private void renderFields() {
		
		boolean rendered = false;
		
		for ( int row = 0; row < mRows; row++ ) {
			
			if ( ( mCols % 2 ) == 0 ) {
				rendered = !rendered;	
			}
			
			for ( int col = 0; col < mCols; col++ ) {
				
				if ( !rendered ) {
					rendered = true;
				} else {
					rendered = false;
				}
				renderField(row, col, rendered);
			}
		}
		
	}
	
	/**
	 * Used while a transition runs, so sprites animate without the completion checks of
	 * updateFields().
	 */
	private void callUpdateFields() {
		for ( int row = 0; row < mRows; row++ ) {		
			for ( int col = 0; col < mCols; col++ ) {
				mFields[ row ][ col ].update();
			}
		}
	}
	
	/**
	 * The light square uses the fixed rectangle from calculateFields(), and empty or hidden cells
	 * draw only that square.
	 */
	private void renderField( int row, int col, boolean rendered ) {
		
		// paint gray background
		if ( rendered ) {
			Renderer.setStyle(Paint.Style.FILL);
			Renderer.setColor(Color.WHITE);
			Renderer.setAlpha( 40 );
			Renderer.drawRect( mRectsBkg[ row ][ col ] );
		}

		FieldSprite field = mFields[ row ][ col ];
		// paint not zero field types
		if (field.getFieldType() != 0 && field.isVisible()) {
			field.render();
		}
	}
	
	/**
	 * Same checkerboard as renderFields() at lower alpha and without sprites; here each square
	 * follows the sprite's current coordinates instead of the fixed rectangle.
	 */
	private void renderBkg() {
		
		boolean rendered = false;
		
		for ( int row = 0; row < mRows; row++ ) {
			
			if ( ( mCols % 2 ) == 0 ) {
				rendered = !rendered;	
			}
			
			for ( int col = 0; col < mCols; col++ ) {
				
				FieldSprite field = mFields[ row ][ col ];
				
				if ( !rendered ) {
					rendered = true;
				} else {
					rendered = false;
				}
				// paint gray background
				if ( rendered ) {
					Renderer.setStyle(Paint.Style.FILL);
					Renderer.setColor(Color.WHITE);
					Renderer.setAlpha( 20 );
					Renderer.drawRect( field.getCoordsX(), field.getCoordsY(), field.getCoordsX() + mFieldWidth, field.getCoordsY() + mFieldHeight );
				}
			}
		}
	}
	
	/**
	 * Divides the space left after the gaps by the cell count on each axis and keeps the smaller
	 * result for both, so cells are square and the grid fits both ways. Pixels lost to integer
	 * division go into the constructor's centering offsets.
	 */
	private void calculateFieldSize() {
		
		mFieldWidth = ( mWidth - (  mCols - 1 ) * mFieldSpace ) / mCols;
		mFieldHeight = ( mHeight - ( mRows - 1 ) * mFieldSpace ) / mRows;
		// get smallest
		if ( ( mFieldWidth ) < ( mFieldHeight ) ) {
			mFieldHeight = mFieldWidth;
		} else {
			mFieldWidth = mFieldHeight;
		}	
	}
	
	private void generateSkin() {
		
		Debug.inf(TAG, "Generating skin");
		BoardSkin.getInstance().scale( mFieldWidth, mFieldHeight );
	}
	
	/**
	 * Lays out cells row by row from the centered offsets, stepping by cell size plus spacing; the
	 * background rectangles keep these home positions even when sprites later move.
	 */
	private void calculateFields() {
		
		Debug.inf(TAG, "fieldWidth: " + mFieldWidth + ", fieldHeight: " + mFieldHeight);

		int startX = mOffsetX;
		int startY = mOffsetY;
		
		for ( int row = 0; row < mRows; row++ ) {
			for ( int col = 0; col < mCols; col++ ) {
				
				// create field at its position
				mFields[ row ][ col ] = new FieldSprite( startX, startY );
				mFields[ row ][ col ].setCoordsXY( startX, startY );

				mRectsBkg[ row ][ col ] = new Rect( startX, startY, startX + mFieldWidth, startY + mFieldHeight );
				
				startX = startX + mFieldWidth + mFieldSpace;
				
			}
			startY = startY + mFieldHeight + mFieldSpace;
			startX = mOffsetX;
		}
	}
	
	/**
	 * initFieldsTypes() gives each cell a random type. Each pass then swaps every cell with a
	 * random cell, which reorders types without changing how many there are of each.
	 */
	private void randomizeFields( int times ) {
		
		initFieldsTypes();
		
		for ( int t = 0; t < times; t++ ) {
			
			for ( int row = 0; row < mRows; row++ ) {
				for ( int col = 0; col < mCols; col++ ) {
					
					int temp = mFields[ row ][ col ].getFieldType();
					
					int rndRow = mRandom.nextInt( mRows );
					int rndCol = mRandom.nextInt( mCols );
					
					mFields[ row ][ col ].setFieldType( mFields[ rndRow ][ rndCol ].getFieldType() );
					mFields[ rndRow ][ rndCol ].setFieldType( temp );
				}
			}
		}
	}
	
	/**
	 * Gives a fresh random type to each cell equal to type 0.
	 */
	private void initEmptyFields() {
		
		for ( int row = 0; row < mRows; row++ ) {
			for ( int col = 0; col < mCols; col++ ) {
				
				FieldSprite field = mFields[ row ][ col ];
				
				if ( field.isEqual( 0 ) ) {
					field.setFieldType( getNextFieldType() );
				}
			}
		}
	}
	
	/**
	 * Returns a normal type from 1 to mNumOfTypes or, with a 1 in 5 chance, a type from 50 up to a
	 * limit. Example: with 5 types the limit is 59, so nextInt(10) + 50 gives 50 to 59. Only 4, 5
	 * and 6 types set a limit; with any other count max stays 0 and nextInt gets -49, which throws
	 * IllegalArgumentException.
	 */
	private int getNextFieldType() {
		
		int rnd = mRandom.nextInt( mNumOfTypes ) + 1;
		
		if ((mRandom.nextInt(5)) == 0) {
			// pick a bingo modifier type from 50 up to a limit depending on the number of types
			int max = 0;
			switch (mNumOfTypes) {
			case 4:
				max = 55;
				break;
			case 5:
				max = 59;
				break;
			case 6:
				max = 64;
				break;
			}
			rnd = mRandom.nextInt( max - 50 + 1 ) + 50;
		}
		return rnd;	
	}
	
	/**
	 * Computes total modulo the type count; e.g. 80 cells and 6 types give 80 - 6 * 13 = 2, which
	 * is only logged.
	 */
	private void initFieldsTypes() {

		// check if field can be divided by number of field types
		int total = mRows * mCols;
		int notEqual = total - ( mNumOfTypes * ( total / mNumOfTypes ) );
		if ( notEqual != 0 ) {
			Debug.inf(TAG, "Not equal number of types: " + notEqual);
		}
		
		for ( int row = 0; row < mRows; row++ ) {
			for ( int col = 0; col < mCols; col++ ) {
				
				mRandom.nextBoolean();
				mFields[ row ][ col ].setFieldType( getNextFieldType() );
			}
		}
	}
		
	/**
	 * Finds the touched cell and tries to select its group, using getFieldType1() first and
	 * getFieldType2() if the first does not reach DEF_MATCH_COUNTER. On success the group stays
	 * highlighted with status 1 and mIsActivated is set. On failure every highlight is cleared and
	 * the counter reset. A touch outside every cell returns false without clearing highlights.
	 */
	private boolean proceedFields( float x, float y ) {
		
		mMiddlePoint.reset();
		setTouchedFieldsActiveCounter( 0 );
		
		FieldSprite field = null;
		boolean success = false;
		int row = 0;
		int col = 0;
		// find collision and it's type
		for ( row = 0; row < mRows; row++ ) {
			for ( col = 0; col < mCols; col++ ) {
				
				field = mFields[ row ][ col ];
				
				if ( field.isCollisionPoint( x, y ) ) {
					success = true;
					// The inner break keeps row and col at the hit, and the outer break below
					// stops the row loop from advancing them.
					break;
				} 
			}
			if ( success ) {
				break;
			}
		}
		
		if ( success ) {
			success = false;
			// if more than one field type, try to find at least DEF_MATCH_COUNTER fields in a row
			// and if not found and if second field type present, search again
			
			// first available priority type...
			if ( field.getFieldType1() != 0 ) {
				// The touched cell is marked before the flood fill so the fill neither revisits
				// nor recounts it; the counter starts at 1 for it.
				field.setStatus( 1 );
				mMiddlePoint.init( field.getCoordsX(), field.getCoordsY(), mFieldWidth, mFieldHeight );
				mTouchedFieldsActiveCounter = 1;
				mTouchedFieldType = field.getFieldType1();
				proceedFoundField( row, col, field.getFieldType1() );
				if ( mTouchedFieldsActiveCounter >= DEF_MATCH_COUNTER ) {
					// leave them active for further confirmation 
					field.activate( field.getFieldType1()  );
					success = true;
					mIsActivated = true;
				} else {
					// ... second type available
				
					if ( field.getFieldType2() != 0 ) {
						// switch to second type
						deactivateFields();
						field.setStatus( 1 );
						mMiddlePoint.reset();
						mMiddlePoint.init( field.getCoordsX(), field.getCoordsY(), mFieldWidth, mFieldHeight );
						mTouchedFieldsActiveCounter = 1;
						mTouchedFieldType = field.getFieldType2();
						proceedFoundField( row, col, field.getFieldType2() );
						if ( mTouchedFieldsActiveCounter >= DEF_MATCH_COUNTER ) {
							// leave them active for further confirmation
							field.activate( field.getFieldType2() );
							success = true;
							mIsActivated = true;
						} else {
							// button is not matched, so nothing to do
							success = false;
						}
					} else {
						// button was NOT matched
						success = false;
					}
				}	
			} else {
				// button is not active field
				success = false;
			}
			
			if ( !success ) {
				deactivateFields();
				mTouchedFieldsActiveCounter = 0;
			}
		}
		
		return success;
	}
	
	/**
	 * The order matters: proceedProcessingFields() sets the matched cells to type 0, and
	 * moveFieldsDown() then fills exactly those gaps.
	 */
	private void animateFields() {
		
		proceedProcessingFields();
		moveFieldsDown();
	}
	
	/**
	 * Only cells with status 1 are changed, so unselected sprites keep their state.
	 */
	private void deactivateFields() {
		for ( int row = 0; row < mRows; row++ ) {
			for ( int col = 0; col < mCols; col++ ) {
				FieldSprite field = mFields[ row ][ col ];
				if ( field.getStatus() == 1 ) {
					// deactivate field
					field.deactivate();
					field.setStatus( 0 );
				}		
			}
		}
	}
	
	// for simple check if move possible
	private void releaseMoveFields() {
		for ( int row = 0; row < mRows; row++ ) {
			for ( int col = 0; col < mCols; col++ ) {
				mFields[ row ][ col ].setMoveStatus( 0 );
			}
		}
	}
	
	/**
	 * True when the touch falls on a cell of the highlighted group, which is what confirms a
	 * double tap.
	 */
	private boolean isTouchedFieldActive( float x, float y ) {
		
		FieldSprite field = null;
		boolean result = false;
		for ( int row = 0; row < mRows; row++ ) {
			for ( int col = 0; col < mCols; col++ ) {
				// check if OK field touched
				field = mFields[ row ][ col ];
				if ( field.isCollisionPoint( x, y ) ) {
					if ( field.getStatus() == 1 ) {
						result = true;
						break;
					}
				}
			}
			if ( result ) {
				break;
			}
		}
		return result;
	}
	
	/**
	 * Depth-first flood fill over the four neighbours in the order top, right, bottom, left. Each
	 * matching cell is marked with status 1 before recursing, so it is counted and highlighted
	 * once, and the middle point grows to cover it. Example: an L of three equal cells reached
	 * from its corner adds 2 to the counter, giving 3 with the start cell. Recursion depth can
	 * reach the group size.
	 */
	private void proceedFoundField( int row, int col, int type ) {
		
		FieldSprite field = null;
		
		// check top
		if ( row > 0 ) {
			int r = row - 1;
			int c = col;
			field = mFields[ r ][ c ];
			if ( field.getStatus() != 1 && field.isEqual( type ) ) {
				field.setStatus( 1 );
				field.activate( type );
				mMiddlePoint.check( field.getCoordsX(), field.getCoordsY(), mFieldWidth, mFieldHeight );
				mTouchedFieldsActiveCounter++;
				proceedFoundField( r, c, type );
			}	
		}
		// check right
		if ( col + 1 < mCols ) {
			int r = row;
			int c = col + 1;
			field = mFields[ r ][ c ];
			if ( field.getStatus() != 1 && field.isEqual( type ) ) {
				field.setStatus( 1 );
				field.activate( type );
				mMiddlePoint.check( field.getCoordsX(), field.getCoordsY(), mFieldWidth, mFieldHeight );
				mTouchedFieldsActiveCounter++;
				proceedFoundField( r, c, type );
			}	
		}
		// check bottom
		if ( row + 1 < mRows ) {
			int r = row + 1;
			int c = col;
			field = mFields[ r ][ c ];
			if ( field.getStatus() != 1 && field.isEqual( type ) ) {
				field.setStatus( 1 );
				field.activate( type );
				mMiddlePoint.check( field.getCoordsX(), field.getCoordsY(), mFieldWidth, mFieldHeight );
				mTouchedFieldsActiveCounter++;
				proceedFoundField( r, c, type );
			}	
		}
		// check left
		if ( col > 0 ) {
			int r = row;
			int c = col - 1;
			field = mFields[ r ][ c ];
			if ( field.getStatus() != 1 && field.isEqual( type ) ) { 
				field.setStatus( 1 );
				field.activate( type );
				mMiddlePoint.check( field.getCoordsX(), field.getCoordsY(), mFieldWidth, mFieldHeight );
				mTouchedFieldsActiveCounter++;
				proceedFoundField( r, c, type );
			}	
		}
	}

	/**
	 * Same traversal as proceedFoundField() but with the separate move-status flag and without
	 * touching highlights or the middle point, so isMovePossible() never disturbs a selection.
	 */
	private void checkMoveField ( int row, int col, int type ) {
		
		FieldSprite field = null;
		
		// check top
		if ( row > 0 ) {
			int r = row - 1;
			int c = col;
			field = mFields[ r ][ c ];
			if ( field.getMoveStatus() != 1 && field.isEqual( type ) ) {
				field.setMoveStatus( 1 );
				mMoveFieldsCounter++;
				checkMoveField( r, c, type );
			}	
		}
		// check right
		if ( col + 1 < mCols ) {
			int r = row;
			int c = col + 1;
			field = mFields[ r ][ c ];
			if ( field.getMoveStatus() != 1 && field.isEqual( type ) ) {
				field.setMoveStatus( 1 );
				mMoveFieldsCounter++;
				checkMoveField( r, c, type );
			}	
		}
		// check bottom
		if ( row + 1 < mRows ) {
			int r = row + 1;
			int c = col;
			field = mFields[ r ][ c ];
			if ( field.getMoveStatus() != 1 && field.isEqual( type ) ) {
				field.setMoveStatus( 1 );
				mMoveFieldsCounter++;
				checkMoveField( r, c, type );
			}	
		}
		// check left
		if ( col > 0 ) {
			int r = row;
			int c = col - 1;
			field = mFields[ r ][ c ];
			if ( field.getMoveStatus() != 1 && field.isEqual( type ) ) { 
				field.setMoveStatus( 1 );
				mMoveFieldsCounter++;
				checkMoveField( r, c, type );
			}	
		}
	}
	
	/**
	 * Scores and clears every status-1 cell. The random particle type is replaced by one chosen
	 * from the group size whenever at least one cell is selected.
	 */
	private void proceedProcessingFields() {
		
		saveFieldsToUndo();
		
		// change particles type
		mParticlesType = Core.getRandom().nextInt( 3 );
		// if it's bang explosion check if it's first or second explosion
		boolean secondExplosion = Core.getRandom().nextBoolean();
				
		int counter = 0;
		int score = 0;
		
		for ( int row = 0; row < mRows; row++ ) {
			for ( int col = 0; col < mCols; col++ ) {
				FieldSprite field = mFields[ row ][ col ];
				if ( field.getStatus() == 1 ) {
					counter++;
				}
			}
		}
		
		int pointsPerBlock = 0;
		if ( counter > 0 ) {
			int points = 0; 
			// Example: 4 cells give 100 / 4 = 25 per block; 7 cells fall in the middle band, 260 /
			// 7 = 37; 20 cells give 510 / 20 = 25. Integer division drops the remainder.
			if ( counter <= 5 ) {
				// small point bang, with small explosion effect
				mParticlesType = 0;
				points = 100;
			}
			else if ( counter <= 15 ) {
				// medium bang, with small explosions
				mParticlesType = 2;
				points = 120*2 + 20;
			} 
			else {
				// maximum points bang, with full screen explosion effect
				mParticlesType = 1;
				points = 250*2 + 10;
			}
			// debug
			Debug.inf(TAG, "Touched counter: " + counter);
			// Set only when cells were cleared, so a call with no selection keeps the previous
			// count.
			setTouchedFieldsCounter( counter );
			pointsPerBlock = points / counter;
		}	
		
		for ( int row = 0; row < mRows; row++ ) {	
			for ( int col = 0; col < mCols; col++ ) {
				
				// if field active and touched
				FieldSprite field = mFields[ row ][ col ];
				if ( field.getStatus() == 1 ) {
					
					// Each burst gets the running score before its own cell, so the first cleared
					// cell gets 0, the second pointsPerBlock, and so on; the largest-group type
					// adds two bursts per cell.
					switch ( mParticlesType ) {
						case 0:
							// BINGO BANG
							mParticles.addParticles( field.getCoords().x, field.getCoords().y, mTouchedFieldType, mParticlesType, secondExplosion, score );
							break;
							
						case 1:
							// COSMIC BANG
							mParticles.addParticles( field.getCoords().x, field.getCoords().y, mTouchedFieldType, mParticlesType, secondExplosion, score );
							mParticles.addParticles( field.getCoords().x, field.getCoords().y, mTouchedFieldType, mParticlesType, secondExplosion, score );
							break;
							
						case 2:
							// SUPERNOVA 1 & 2!
							mParticles.addParticles( field.getCoords().x, field.getCoords().y, mTouchedFieldType, mParticlesType, secondExplosion, score );
							break;
						default:
							Debug.err(TAG, "Unsupported type!");
							break;
					}
					
					// deactivate field because explosion start animation
					field.setStatus( 0 );
					field.setFieldType(0);
					field.deactivate();
					score += pointsPerBlock;
				}		
			}		
		}
		
	}
	
	/**
	 * Walks each column from the bottom row up; each empty cell takes the type of the nearest
	 * non-empty cell above it, which then becomes empty in turn. Example: a column A, 0, B, 0 from
	 * top to bottom becomes 0, 0, A, B. Row 3 takes B from row 2, then row 2 takes A from row 0.
	 * Row 0 is never a target, since nothing lies above it.
	 */
	private void moveFieldsDown() {
		
		// move filled fields down for each cell until not empty found
		for ( int col = 0; col < mCols; col++ ) {
			
			long delay = 250;
			
			for( int row = mRows - 1; row > 0; row-- ) {
				
				FieldSprite emptyField = mFields[ row ][ col ];
				if ( emptyField.getFieldType() == 0 ) {
					
					int nonEmptyIndex = row - 1;
					for( int r = nonEmptyIndex; r >= 0; r-- ) {	
						
						FieldSprite nonEmptyField = mFields[ r ][ col ];
						
						if (nonEmptyField.getFieldType() != 0) {
							nonEmptyIndex = r;
							
							// fill coords of destination cell to emptyField.destCoords...
							emptyField.setFieldType( nonEmptyField.getFieldType() );
							// The receiving sprite animates from the source cell's position to its
							// own home position; calcSteps() is called only after both positions
							// are set.
							emptyField.setDestCoords( emptyField.getCoordsX(), emptyField.getCoordsY() );
							
							// and start from the non-empty field's position
							emptyField.setCoordsXY( nonEmptyField.getCoordsX(), nonEmptyField.getCoordsY() );
							emptyField.calcSteps();
							// set delay
							emptyField.setDelay( delay );
							
							nonEmptyField.setFieldType( 0 );
														
							mIsMovingDown = true;
							break;
						}
					}
					// The delay grows by 40 for every empty slot met, even one with nothing above
					// it, so higher cells in a column start falling later.
					delay += 40;
				}
			}
		}
	}
	
	/**
	 * Repeats passes until one moves nothing; each pass shifts a column one step left into an
	 * empty neighbour, so gaps travel right. Example: columns X, empty, empty, Y take two moving
	 * passes: Y goes to column 2, then to column 1, and a third pass moves nothing. Types change
	 * at once, without animation.
	 */
	private void moveFieldsToSide() {
		
		boolean moved = true;
		
		while ( moved ) {
			
			moved = false;
			
			// The last column has no right neighbour to pull from, so it is not checked.
			for ( int col = 0; col < mCols - 1; col++ ) {
				
				boolean isEmpty = true;
				
				// check if column is empty
				for ( int row = 0; row < mRows; row++ ) {
					if ( mFields[ row ][ col ].getFieldType() != 0 ) {
						isEmpty = false;
						break;
					}
				}
				
				if ( isEmpty ) {
					if ( moveFieldsToLeft( col ) ) {
						moved = true;
					}
				}
			}
			
		}	
	}
	
	/**
	 * Copies each non-empty cell of column col + 1 into col and empties the source; the caller
	 * passes only an empty col, so nothing is overwritten. Returns false when the right column is
	 * empty too.
	 */
	private boolean moveFieldsToLeft( int col ) {
		
		boolean moved = false;
		
		for ( int row = 0; row < mRows; row++ ) {
			
			FieldSprite fieldFull = mFields[ row ][ col + 1 ];
			if ( fieldFull.getFieldType() != 0 ) {
				
				mFields[ row ][ col ].setFieldType( fieldFull.getFieldType() );
				fieldFull.setFieldType( 0 );
				
				moved = true;
			}
		}	
		return moved;
	}
	
	private void setTouchedFieldsCounter( int num ) {
		mTouchedFieldsCounter = num;
	}
	
	private void setTouchedFieldsActiveCounter( int num ) {
		mTouchedFieldsActiveCounter = num;
	}
	
	/**
	 * Array-backed stack of FieldSprite references whose capacity is set at construction.
	 */
	public class FieldStack {
		
		private FieldSprite[] mItems;
		private int mIndex;
		private int mSize;
		
		public FieldStack( int size ) {
			mItems = new FieldSprite[ size ];
			mIndex = 0;
			mSize = size;
		}
		/**
		 * Writes without a bounds check; pushing past the array length throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public void push( FieldSprite item ) {
			mItems[ mIndex ] = item;
			mIndex++;		
		}
		/**
		 * Popping an empty stack returns null and leaves the index at 0; a popped slot is set to
		 * null.
		 */
		public FieldSprite pop() {
			
			mIndex--;
			if ( mIndex < 0 ) {
				mIndex = 0;
				return null;
			}
			
			FieldSprite field = mItems[ mIndex ];
			mItems[ mIndex ] = null;
			return field;
		}
		/**
		 * Returns the top item without removing it, or null when empty.
		 */
		public FieldSprite peek() {
			if ( mIndex > 0 ) {
				return mItems[ mIndex - 1 ];
			}
			return null;
		}
		public void clear() {
			// only resets the index, items are kept
			mIndex = 0;
		}
		
		/**
		 * Returns the backing array itself, including slots above the current index.
		 */
		public FieldSprite[] getItems() {
			return mItems;
		}
		
		public void setItems( FieldSprite[] items ) {
			mItems = items;
		}
		
		/**
		 * Only records the value; the array keeps its length.
		 */
		public void setSize( int size ) {
			mSize = size;
		}
		
		public int getSize() {
			return mSize;
		}
		
		public int getCurrentSize() {
			return mIndex;
		}
		
		/**
		 * Sets the index directly with no range check, so later push and pop use it as given.
		 */
		public void setCurrentSize( int size ) {
			mIndex = size;
		}
	}
}
