<!-- Stand-in help page of the help website (test fixture): the "getting started" page. -->
<html><body><h1>Getting started with BriJ</h1>
<p>Deal a hand with the Deal button, bid with the bidding box, then play your cards.</p>
<p><a href="http://www.cardhelp.example/beginners/default.php">Bridge beginners</a></p>
</body></html>
