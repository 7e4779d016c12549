/*
 * Shows a modal message dialog and returns the code of the button the user pressed. The dialog
 * holds an optional icon, a wrapped read-only text area and a row of buttons chosen by option
 * type. Each button's listener disposes the dialog and writes its code into the static result
 * field. showMessageDialog resets result, blocks in show while the modal dialog is open, and then
 * returns whatever result holds. Because result is one static field, each call relies on that
 * blocking to read the value its own dialog set.
 */
package com.brarilio.client.ui.smarteamfileexplorerjava.jutils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * this class is like Java MessageBox only with more than one button
 */
 
public class SmartErrorMessage 
{	
	/**
	 * Option types choose which buttons appear; any other value is handled the same as
	 * DEFAULT_OK_OPTION.
	 */
	public final static int DEFAULT_OK_OPTION		 		 = 0 ;
	public final static int YES_NO_OPTION            		 = 1 ;
	public final static int YES_NO_CANCEL_OPTION     		 = 2 ;
	public final static int OK_CANCEL_OPTION         		 = 3 ;
	
	/**
	 * Return codes: YES_OPTION and OK_OPTION are both 0, so a caller tells them apart only by the
	 * option type it asked for.
	 */
	public final static int YES_OPTION	             		 = 0 ;
	public final static int NO_OPTION		         		 = 1 ;
	public final static int CANCEL_OPTION	         		 = 2 ;
	public final static int OK_OPTION 		         		 = 0 ;
	
	/**
	 * Returned when the dialog closes without a button press, such as through the window close
	 * control, because no listener then overwrites result.
	 */
	public final static int CLOSED_OPTION = -1;

	/**
	 * Message types choose the icon; PLAIN_MESSAGE and any unlisted value leave the icon label
	 * empty.
	 */
	public final static int ERROR_MESSAGE       = 0;
	public final static int INFORMATION_MESSAGE = 1;
	public final static int WARNING_MESSAGE     = 2;
	public final static int QUESTION_MESSAGE    = 3;
	public final static int PLAIN_MESSAGE       = -1;
	
	/**
	 * Shared by all calls; the button listeners write it, and showMessageDialog reads it once the
	 * modal dialog returns.
	 */
	private static int       result = CLOSED_OPTION ;
	
	private static void setValue( int newResult )
	{
		result = newResult ;
	}

	public static int showMessageDialog( Component parent
									   , String message, String title
									   , int optionType, int messageType
									   , String[] captions )
	{
  

        // Reset on each call, so a code left by an earlier dialog is not returned when this one is
        // closed without a button.
        result = CLOSED_OPTION ;
		// captions must hold exactly four entries, in the order OK, Cancel, Yes, No. Any other
		// length replaces all of them, so passing three custom captions yields the four English
		// defaults.
		if ( captions == null || captions.length != 4 )
		{
			captions    	= new String[4] ;
			captions[0] 	= "OK" ;
			captions[1]		= "Cancel" ;
			captions[2] 	= "Yes" ;
			captions[3] 	= "No" ;
		}
				
		//the message dialog
		final JDialog      	dlgMessage = new JDialog() ;
		dlgMessage.setFont( BrariLioFileExplorerUtils.getMessageFont() ) ;
		BorderLayout 		panelLayout = new BorderLayout() ;
     	JPanel 				northPanel		 	    = new JPanel() 	;
		JPanel 				centerPanel		 	    = new JPanel() 	;
		JTextArea 			message_TA         		= new JTextArea() ;
		JScrollPane         messageScroller         = new JScrollPane ( message_TA ) ;
		JPanel				southPanel 		 	    = new JPanel()	;
					
		// Every button shares this 90 by 22 preferred size, whatever its caption.
		Dimension 			buttonSize              = new Dimension( 90, 22 ) ;
		
		// All four buttons are built on every call, but only those added in the optionType switch
		// are shown. Each listener disposes the dialog, which ends the blocking show below, and
		// records its own code.
		final JButton OkButton = new JButton() ;
	           
        OkButton.setFont( BrariLioFileExplorerUtils.getStandartFont() ) ;
	    OkButton.setText( captions[0] ) ;
	    OkButton.setPreferredSize( buttonSize ) ;
		OkButton.setOpaque( true ) ;
	       
	    OkButton.addActionListener
	    (
	         new ActionListener()
        	 {
						 public void actionPerformed( ActionEvent e )
					     {
						     dlgMessage.dispose();
						     SmartErrorMessage.setValue( OK_OPTION ) ;
					     } 
	         }
	    );
	    
	    final JButton CancelButton = new JButton() ;
	    CancelButton.setFont( BrariLioFileExplorerUtils.getStandartFont() ) ;
	    CancelButton.setText( captions[1] ) ;
        CancelButton.setPreferredSize( buttonSize ) ;
	    CancelButton.setOpaque( true ) ;
	       
	    CancelButton.addActionListener
	    (              
	      new ActionListener()
	      {
				    public void actionPerformed( ActionEvent e )
					{
					   dlgMessage.dispose();
					   SmartErrorMessage.setValue( CANCEL_OPTION ) ;
					} 
	      }       
		);
	    
	    final JButton YesButton = new JButton() ;	   
	    YesButton.setFont( BrariLioFileExplorerUtils.getStandartFont() ) ;
	    YesButton.setText( captions[2] ) ;
	    YesButton.setPreferredSize( buttonSize ) ;
		YesButton.setOpaque( true ) ;
	       
	    YesButton.addActionListener
	    (
	      new ActionListener()
	      {
				    public void actionPerformed( ActionEvent e )
					{
					   dlgMessage.dispose();
					   SmartErrorMessage.setValue( YES_OPTION ) ;
					} 
	      }
	    );

	    final JButton NoButton = new JButton() ;
	    NoButton.setFont( BrariLioFileExplorerUtils.getStandartFont() ) ;
	    NoButton.setText( captions[3] ) ;
	    NoButton.setPreferredSize( buttonSize ) ;
	    NoButton.setOpaque( true ) ;
	       
	    NoButton.addActionListener
	    (	       
	      new ActionListener()
	      {
					 public void actionPerformed( ActionEvent e )
					 {
					    dlgMessage.dispose();
					    SmartErrorMessage.setValue( NO_OPTION ) ;
					 } 
	      }       
		);
	       
	      // Modality is what makes show block until a button or the close control ends the dialog;
	      // the value returned at the end depends on that wait.
	      dlgMessage.setModal( true ) ;
	      dlgMessage.setTitle( title ) ;
	      dlgMessage.setResizable( false ) ;
	      // The size is fixed at 480 by 205 and cannot be resized; longer messages scroll inside
	      // the 430 by 110 area set below.
	      dlgMessage.setSize( 480, 205 ) ;
	       
	      messageScroller.setPreferredSize( new Dimension ( 430, 110 ) );
	      messageScroller.setBorder( BorderFactory.createLoweredBevelBorder() ) ;
	      messageScroller.setBackground( dlgMessage.getContentPane().getBackground() ) ;
	      messageScroller.setFocusable( false ) ;
	       
	      message_TA.setBackground   ( dlgMessage.getContentPane().getBackground() );
	      message_TA.setFont( BrariLioFileExplorerUtils.getStandartFont() ) ; 
	      message_TA.setEditable  ( false ) ;
	      message_TA.setText( message);
	      message_TA.setFocusable( false ) ;
	      message_TA.setLineWrap( true )    ;
		  message_TA.setWrapStyleWord( true ) ;
	       
	      centerPanel.setLayout( new FlowLayout() ) ;
	      centerPanel.setFocusable( false ) ;
		  
	      southPanel .setLayout( new FlowLayout() ) ;
	      southPanel .setFocusable( false ) ;
		  
		  northPanel.setLayout( new BorderLayout() ) ;
	      northPanel.setFocusable( false ) ;
       
		  dlgMessage .getContentPane().setLayout( panelLayout ) ;
	      
        // The default button, the one Enter activates, is Yes for both yes/no variants and OK
        // otherwise.
        switch (optionType)
        {
        	case DEFAULT_OK_OPTION :
				southPanel.add( OkButton, 0 ) ;
				dlgMessage.getRootPane().setDefaultButton( OkButton );
	        	break;

        	case YES_NO_OPTION :
	        	southPanel.add( YesButton );
	            southPanel.add( NoButton  );
	            dlgMessage.getRootPane().setDefaultButton( YesButton ) ;
	        	break;

        	case YES_NO_CANCEL_OPTION:
	            southPanel.add( YesButton );
	            southPanel.add( NoButton  );
	            southPanel.add( CancelButton );
				dlgMessage.getRootPane().setDefaultButton( YesButton ) ;
	        	break;
        	
        	case OK_CANCEL_OPTION :
				southPanel.add( OkButton     );
				southPanel.add( CancelButton ) ;
				dlgMessage.getRootPane().setDefaultButton( OkButton );
				break;

        	default:
        		southPanel.add( OkButton ) ;
				dlgMessage.getRootPane().setDefaultButton( OkButton );
	        	break;
        }
        
	    JLabel MessageIcon = new JLabel() ;
        MessageIcon.setFocusable( false ) ;
                
        // Icons are loaded by file name through SmartIconsUtils; the label is added to the north
        // panel even when no icon is set.
        switch ( messageType ) 
        {
        	case ERROR_MESSAGE :        
				MessageIcon.setIcon( SmartIconsUtils.getSmartTreeItemIcon( "Error.gif" ) );
	            break;

        	case INFORMATION_MESSAGE :
	            MessageIcon.setIcon( SmartIconsUtils.getSmartTreeItemIcon( "Info.gif" ) );
	            break;

        	case WARNING_MESSAGE :
				MessageIcon.setIcon( SmartIconsUtils.getSmartTreeItemIcon( "Warning.gif" ) );
	            break;

        	case QUESTION_MESSAGE :
	            MessageIcon.setIcon( SmartIconsUtils.getSmartTreeItemIcon( "Question.gif" ) );
	            break;

        	default:      
				break;
        }
        
        northPanel.add( MessageIcon ) ;	        	        	        	        	     	        	        
                	
        dlgMessage.getContentPane().add( northPanel, BorderLayout.NORTH  ) ;
        dlgMessage.getContentPane().add( southPanel, BorderLayout.SOUTH ) ;
        dlgMessage.getContentPane().add( centerPanel, BorderLayout.CENTER ) ;
        
       	centerPanel.add( messageScroller ) ;	

       	// A null parent centers the dialog on the screen.
       	dlgMessage.setLocationRelativeTo( parent ) ;
       	dlgMessage.show();	       

    	// Read after show returns, so it holds the code set by the button that closed this dialog,
    	// or CLOSED_OPTION if none did.
    	return result ;
	}
}
